/*
 * Holds constants for a telemetry collector's default base URL and its log and metric paths.
 */
package adsmanager.core.telemetry

internal object TelemetryCollector {
    const val DEFAULT_URL = "https://otel-collector.example"
    const val LOGS_PATH = "/v1/logs"
    const val METRICS_PATH = "/v1/metrics"
}
