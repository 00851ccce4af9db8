/*
 * Counts an error under its code, optionally sends a detail record, then schedules a debounced
 * flush.
 */
package adsmanager.core.telemetry

private suspend fun OtlpAdsTelemetry.reportErrorEntry(
    code: TelemetryErrorCode,
    wantsDetail: Boolean,
    truncated: String,
    throwable: Throwable,
) {
    increment("wildlife.ads.sdk.error", "error_code", code.name)
    if (wantsDetail) {
        recordDetail(code, truncated, throwable)
    }
    scheduleDebouncedFlush()
}
