/*
 * Posts an encoded OTLP logs payload to the configured collector URL through the telemetry
 * transport.
 */
package adsmanager.core.telemetry

internal suspend fun postDetailLogs(telemetry: OtlpAdsTelemetry, payload: String): TelemetryExportResult =
    telemetry.transport.postLogs(telemetry.config.collectorUrl, payload)
