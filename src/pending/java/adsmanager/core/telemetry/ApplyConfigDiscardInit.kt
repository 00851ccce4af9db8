/*
 * Delegates to discardInitSeries on the telemetry instance, with no further steps.
 */
package adsmanager.core.telemetry

internal suspend fun OtlpAdsTelemetry.applyConfigDiscardInit() {
    discardInitSeries()
}
