/*
 * Pairs a key with its string value, serialized as one OTLP attribute.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpAttribute(val key: String, val value: OtlpAnyValue)
