/*
 * Counts an SDK error under its code name, records its detail only when asked, then schedules a
 * debounced flush.
 */
package adsmanager.core.telemetry

internal suspend fun reportErrorFlow(telemetry: OtlpAdsTelemetry, code: TelemetryErrorCode, wantsDetail: Boolean, truncated: String?, throwable: Throwable) {
    telemetry.increment("wildlife.ads.sdk.error", "error_code", code.name)
    if (wantsDetail) telemetry.recordDetail(code, truncated, throwable)
    telemetry.scheduleDebouncedFlush()
}
