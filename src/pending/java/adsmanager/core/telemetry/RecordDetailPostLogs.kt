/*
 * Posts the logs payload via transport to the collector URL read from the instance's own config
 * property.
 */
package adsmanager.core.telemetry

internal suspend fun OtlpAdsTelemetry.recordDetailPostLogs(payload: String) =
    transport.postLogs(config.collectorUrl, payload)
