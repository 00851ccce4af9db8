/*
 * Serializable metric record holding a name plus optional unit, sum and histogram data, each
 * defaulting to null.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpMetric(
    val name: String,
    val unit: String? = null,
    val sum: OtlpSum? = null,
    val histogram: OtlpHistogram? = null
)
