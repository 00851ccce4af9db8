/*
 * Posts the payload via transport to the passed config's collector URL, returning the transport's
 * result.
 */
package adsmanager.core.telemetry

import adsmanager.core.configuration.TelemetryConfig

internal suspend fun OtlpAdsTelemetry.flushLockedPostMetrics(current: TelemetryConfig, payload: String) =
    transport.postMetrics(current.collectorUrl, payload)
