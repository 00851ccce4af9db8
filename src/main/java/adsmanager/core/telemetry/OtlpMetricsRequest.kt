/*
 * Serializable top-level metrics payload that wraps a list of resource-level metric groups.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpMetricsRequest(val resourceMetrics: List<OtlpResourceMetrics>)
