package adsmanager.core.telemetry

/**
 * Transport contract for posting telemetry logs and metrics to a collector.
 */
interface TelemetryTransport {
    /**
     * The collector URL is supplied per call, not held by the transport.
     */
    fun postLogs(collectorUrl: String, json: String): TelemetryExportResult

    fun postMetrics(collectorUrl: String, json: String): TelemetryExportResult
}
