package adsmanager.core.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A fixed-bucket latency histogram.
 *
 * Bounds are fixed and finite (milliseconds, 250 ms → 60 s). The first [BOUNDS_MS].size buckets
 * are the `le` upper bounds; the final bucket is `+Inf` (the open tail).
 */
@Serializable
data class TelemetryHistogram(
    @SerialName("c") val count: Long,
    @SerialName("s") val sum: Long,
    @SerialName("b") val buckets: List<Long>,
) {
    /** Elementwise (count, sum, bucket) sum. */
    operator fun plus(other: TelemetryHistogram): TelemetryHistogram =
        TelemetryHistogram(
            count = count + other.count,
            sum = sum + other.sum,
            buckets = buckets.mapIndexed { i, v -> v + (other.buckets.getOrNull(i) ?: 0L) },
        )

    /** This histogram with one extra sample of [valueMs] milliseconds recorded into its bucket. */
    fun record(valueMs: Long): TelemetryHistogram {
        // Bounds are inclusive: 250 lands in bucket 0, 251 in bucket 1, and anything above 60_000
        // in the tail at index 9.
        val bucket = bucketFor(valueMs)
        return TelemetryHistogram(
            count = count + 1,
            sum = sum + valueMs,
            buckets = buckets.mapIndexed { i, v -> if (i == bucket) v + 1 else v },
        )
    }

    /**
     * Changing BOUNDS_MS shifts bucket indices, and plus adds buckets by index, so histograms
     * built under different bounds would not line up.
     */
    companion object {
        /** Finite upper bounds in milliseconds, from 250 ms to 60 s. */
        val BOUNDS_MS = listOf(250L, 500L, 1_000L, 2_000L, 3_000L, 5_000L, 10_000L, 30_000L, 60_000L)

        // One bucket per bound plus the trailing +Inf tail.
        val EMPTY = TelemetryHistogram(0, 0, List(BOUNDS_MS.size + 1) { 0L })

        /** Index of the bucket a latency of [valueMs] milliseconds falls into; the tail is +Inf. */
        fun bucketFor(valueMs: Long): Int =
            BOUNDS_MS.indexOfFirst { valueMs <= it }.let { if (it == -1) BOUNDS_MS.size else it }
    }
}
