/*
 * Identifies a metric series by its name and tag list, serialized under the short keys m and t.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelemetrySeriesKey(
    @SerialName("m")
    val metric: String,
    @SerialName("t")
    val tags: List<TelemetryTag>,
) {
    companion object {
        /**
         * Builds a key that carries exactly one tag.
         */
        fun of(metric: String, key: String, value: String): TelemetrySeriesKey =
            TelemetrySeriesKey(metric, listOf(TelemetryTag(key, value)))
    }
}
