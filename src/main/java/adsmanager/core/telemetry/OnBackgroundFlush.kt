/*
 * Calls persist and then flush in that order; a throwing persist skips flush.
 */
package adsmanager.core.telemetry

internal suspend fun OtlpAdsTelemetry.onBackgroundFlush() {
    persist()
    flush()
}
