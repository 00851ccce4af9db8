/*
 * Holds an OTLP attribute value, serialized as a single string field.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpAnyValue(val stringValue: String)
