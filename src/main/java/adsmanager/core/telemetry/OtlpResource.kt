/*
 * Wraps the attribute list that describes the telemetry source, serializable with
 * kotlinx.serialization.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpResource(val attributes: List<OtlpAttribute>)
