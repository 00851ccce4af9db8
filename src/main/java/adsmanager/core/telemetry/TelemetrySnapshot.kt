/*
 * Holds one reporting window of counters and histograms, with helpers that flatten a series key
 * into one string, parse it back, and combine two windows by summing counters and widening the
 * time range.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Aggregated counters and histograms for one reporting window. */
@Serializable
data class TelemetrySnapshot(
    /** Wire version of the snapshot format. */
    @SerialName("v")
    val version: Int = 3,
    @SerialName("startMs")
    val windowStartMs: Long,
    @SerialName("endMs")
    val windowEndMs: Long,
    @SerialName("counts")
    val counts: Map<String, Long>,
    @SerialName("hist")
    val histograms: Map<String, TelemetryHistogram> = emptyMap(),
) {
    fun isEmpty(): Boolean = counts.isEmpty() && histograms.isEmpty()

    companion object {
        /** '|' separates fields in the encoded key; '=' separates a tag's key from its value. */
        private const val FIELD = '|'
        private const val PAIR = '='

        // A metric with tags region=eu and os=a encodes as "clicks|region=eu|os=a"; tags keep
        // their list order.
        fun encodeKey(key: TelemetrySeriesKey): String = buildString {
            append(key.metric)
            key.tags.forEach { tag ->
                append(FIELD)
                append(tag.key)
                append(PAIR)
                append(tag.value)
            }
        }

        fun decodeKey(encoded: String): TelemetrySeriesKey? {
            val parts = encoded.split(FIELD)
            // A key with no tags, such as "clicks", splits into one part and decodes to null, as
            // does an empty metric.
            if (parts.size < 2 || parts[0].isEmpty()) return null
            val tags = parts.drop(1).map { pair ->
                val split = pair.indexOf(PAIR)
                // This rejects a pair with no '=', an empty tag key or an empty value, and returns
                // null from decodeKey itself. Only the first '=' splits, so "a=b=c" gives key "a"
                // and value "b=c".
                if (split <= 0 || split == pair.length - 1) return null
                TelemetryTag(
                    key = pair.substring(0, split),
                    value = pair.substring(split + 1),
                )
            }
            return TelemetrySeriesKey(parts[0], tags)
        }

        /**
         * Merges two snapshots. Counters are summed; histograms sharing a key
         * are combined with [TelemetryHistogram.plus]. A null or empty side
         * yields the other one.
         */
        fun merge(a: TelemetrySnapshot?, b: TelemetrySnapshot?): TelemetrySnapshot? {
            // When both sides are null or empty, the result is null, not an empty snapshot.
            if (a == null || a.isEmpty()) return b?.takeIf { !it.isEmpty() }
            if (b == null || b.isEmpty()) return a
            val counts = a.counts.toMutableMap()
            // Counts {x:2} merged with {x:3, y:1} give {x:5, y:1}.
            b.counts.forEach { (key, value) -> counts[key] = (counts[key] ?: 0L) + value }
            val histograms = a.histograms.toMutableMap()
            b.histograms.forEach { (key, histogram) ->
                histograms[key] = histograms[key]?.plus(histogram) ?: histogram
            }
            // The version falls back to its default, not to either input's value.
            return TelemetrySnapshot(
                windowStartMs = minOf(a.windowStartMs, b.windowStartMs),
                windowEndMs = maxOf(a.windowEndMs, b.windowEndMs),
                counts = counts,
                histograms = histograms,
            )
        }
    }
}
