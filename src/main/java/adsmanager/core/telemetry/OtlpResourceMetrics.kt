/*
 * Serializable holder pairing one resource with its list of scope metric groups; property names
 * become the keys.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpResourceMetrics(
    val resource: OtlpResource,
    val scopeMetrics: List<OtlpScopeMetrics>,
)
