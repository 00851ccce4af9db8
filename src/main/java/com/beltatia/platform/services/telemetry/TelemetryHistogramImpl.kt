/*
 * Aggregates observed values into histograms, one per tag key, and keeps them in a map guarded by
 * dataPointsLock. The first value for a key creates a data point, and later values update it in
 * place. Each value lands in a bucket chosen by binary search over the sorted bounds.
 * collectMetric takes a snapshot of the points and empties the map, so each collection reports
 * only the values observed since the previous one. observe marks the instrument dirty so the
 * telemetry flush loop will pick it up.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.telemetry.TelemetryHistogram

import kotlin.math.max
import kotlin.math.min

class TelemetryHistogramImpl(
    name: String,
    description: String,
    unit: String,
    contextTags: Map<String, String>,
    explicitBounds: List<Double>?,
    clock: TelemetryClock,
) : TelemetryInstrumentImpl(name, description, unit, contextTags, clock), TelemetryHistogram {
    private val dataPointAggregations = mutableMapOf<String, TelemetryHistogramDataPoint>()

    /**
     * The bounds are sorted so that bucketIndex can binary-search them. A null list becomes empty,
     * which leaves a single bucket for every value.
     */
    val explicitBounds: List<Double> = (explicitBounds ?: emptyList()).sorted()

    override fun observe(value: Double, explicitTags: Map<String, String>?) {
        // Observations whose tags produce the same key are merged into one data point.
        val key = dataPointKey(explicitTags)

        synchronized(dataPointsLock) {
            val existingRecord = dataPointAggregations[key]

            if (existingRecord != null) {
                existingRecord.count += 1
                existingRecord.sum += value
                existingRecord.min = min(existingRecord.min, value)
                existingRecord.max = max(existingRecord.max, value)
                // bucketCounts has explicitBounds.size + 1 slots and bucketIndex returns at most
                // explicitBounds.size, so this index is always in range.
                existingRecord.bucketCounts[bucketIndex(value)] += 1
                existingRecord.timeUnixNano = clock.unixNanoseconds()
            } else {
                val attributes = mergedTags(explicitTags)

                // There is one bucket per bound plus a final bucket for values above the largest
                // bound. For example, bounds [1, 5, 10] give four buckets.
                val bucketCounts = IntArray(this.explicitBounds.size + 1)
                bucketCounts[bucketIndex(value)] = 1

                dataPointAggregations[key] =
                    TelemetryHistogramDataPoint(
                        attributes = exportAttributes(attributes),
                        startTimeUnixNano = startTimeUnixNano,
                        timeUnixNano = clock.unixNanoseconds(),
                        sum = value,
                        count = 1,
                        min = value,
                        max = value,
                        explicitBounds = this.explicitBounds,
                        bucketCounts = bucketCounts,
                    )
            }
        }

        // Setting the flag is what makes TelemetryImpl.collectDirtyMetrics call collectMetric on
        // the next flush.
        isDirty = true
    }

    // Binary search for the first bound that is not below the value.
    private fun bucketIndex(value: Double): Int {
        var left = 0
        var right = explicitBounds.size

        while (left < right) {
            val mid = (left + right) / 2

            if (explicitBounds[mid] < value) {
                left = mid + 1
            } else {
                right = mid
            }
        }

        return left
    }

    override fun collectMetric(): TelemetryMetricData {
        val records: List<TelemetryHistogramDataPoint>

        synchronized(dataPointsLock) {
            records = ArrayList(dataPointAggregations.values)
            // Clearing the map makes the next observe for any key start a fresh data point, so
            // points already returned are no longer mutated.
            dataPointAggregations.clear()
        }

        return TelemetryMetricData(
            name = name,
            description = description,
            unit = unit,
            type = TelemetryMetricData.TypeData.Histogram(dataPoints = records),
        )
    }
}
