/*
 * Counts each rejected tag as dropped, adopts spooled counts, then starts the timer.
 */
package adsmanager.core.telemetry

private suspend fun OtlpAdsTelemetry.startEntry(rejectedTags: Int) {
    repeat(rejectedTags) {
        increment("wildlife.ads.sdk.error.dropped", "reason", "TAG_REJECTED")
    }
    adoptSpooledCounts()
    startTimer()
}
