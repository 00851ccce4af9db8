/*
 * Serializable container holding the list of metrics for one OTLP scope.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpScopeMetrics(
    val metrics: List<OtlpMetric>,
)
