package adsmanager.core.telemetry

/**
 * The outcome of a telemetry export attempt: delivered, rejected with a status, or retryable.
 */
sealed class TelemetryExportResult {
    object Delivered : TelemetryExportResult()

    /**
     * Distinct from Retryable; carries the status that caused the rejection.
     */
    data class Rejected(val status: Int) : TelemetryExportResult()

    object Retryable : TelemetryExportResult()
}
