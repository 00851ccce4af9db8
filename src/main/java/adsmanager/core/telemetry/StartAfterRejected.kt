/*
 * Counts each rejected tag as a dropped error, then adopts spooled counts and starts the timer.
 */
package adsmanager.core.telemetry

internal suspend fun startAfterRejected(telemetry: OtlpAdsTelemetry, rejected: Int) {
    repeat(rejected) { telemetry.increment("wildlife.ads.sdk.error.dropped", "reason", "TAG_REJECTED") }
    telemetry.adoptSpooledCounts()
    telemetry.startTimer()
}
