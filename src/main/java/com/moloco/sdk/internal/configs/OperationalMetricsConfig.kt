package com.moloco.sdk.internal.configs

/**
 * Operational-metrics configuration.
 *
 * @property reportingUrl Where operational metrics are reported.
 * @property pollingIntervalSeconds Interval, in seconds, between metric reports.
 */
internal data class OperationalMetricsConfig(
    val reportingUrl: String,
    val pollingIntervalSeconds: Int,
)
