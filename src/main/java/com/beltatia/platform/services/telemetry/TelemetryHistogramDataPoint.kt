/*
 * Holds one histogram aggregation for a single tag set, which the histogram instrument mutates in
 * place as values arrive: count, sum, min, max, end time and the per-bucket counts.
 */
package com.beltatia.platform.services.telemetry

data class TelemetryHistogramDataPoint(
    val attributes: List<TelemetryAttribute>,
    val startTimeUnixNano: Long,
    var timeUnixNano: Long,
    var sum: Double,
    var count: Int,
    var min: Double,
    var max: Double,
    val flags: Int = 1,
    val explicitBounds: List<Double>,
    val bucketCounts: IntArray,
) {
    // Data points are mutable aggregations, so identity is used for equality.
    override fun equals(other: Any?): Boolean = this === other

    /**
     * The hash comes from object identity to match equals, so two points with equal fields stay
     * distinct in hash-based collections.
     */
    override fun hashCode(): Int = System.identityHashCode(this)

    /**
     * bucketCounts goes through contentToString because an IntArray's own toString prints only its
     * type and hash, not its counts.
     */
    override fun toString(): String =
        "TelemetryHistogramDataPoint(attributes=$attributes, startTimeUnixNano=$startTimeUnixNano, " +
            "timeUnixNano=$timeUnixNano, sum=$sum, count=$count, min=$min, max=$max, flags=$flags, " +
            "explicitBounds=$explicitBounds, bucketCounts=${bucketCounts.contentToString()})"
}
