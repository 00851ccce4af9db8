package adsmanager.core.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Simple key-value tag for attaching attributes to telemetry payloads.
 */
@Serializable
data class TelemetryTag(
    @SerialName("k")
    val key: String,
    @SerialName("v")
    val value: String,
)
