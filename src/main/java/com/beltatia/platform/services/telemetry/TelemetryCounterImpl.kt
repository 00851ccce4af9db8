/*
 * Sums integer counter additions per tag set and hands them out as a Sum metric on collection.
 * Collecting clears the accumulators, so each collection holds only what was added since the
 * previous one. Key building, tag merging, attribute export, the lock, the start time and the
 * dirty flag come from the instrument base class.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.telemetry.TelemetryCounter

internal class TelemetryCounterImpl(
    name: String,
    description: String,
    unit: String,
    contextTags: Map<String, String>,
    clock: TelemetryClock,
) : TelemetryInstrumentImpl(name, description, unit, contextTags, clock), TelemetryCounter {
    // Per-tag-set accumulators, cleared on collect(). Different tag sets emit different
    // data points; values with the same tag set are summed together.
    private val dataPoints = LinkedHashMap<String, TelemetryNumberDataPoint>()

    override fun add(value: Int, tags: Map<String, String>?) {
        // The key is built outside the lock; merged tags and attributes are computed only for the
        // first point of each tag set.
        val key = dataPointKey(tags)
        synchronized(dataPointsLock) {
            val existing = dataPoints[key]
            if (existing != null) {
                // Adding 2 then 3 with the same tags leaves one point at 5.0 with its timestamp
                // moved to the latest add.
                existing.asDouble += value.toDouble()
                existing.timeUnixNano = clock.unixNanoseconds()
            } else {
                val merged = mergedTags(tags)
                dataPoints[key] = TelemetryNumberDataPoint(
                    asDouble = value.toDouble(),
                    attributes = exportAttributes(merged),
                    startTimeUnixNano = startTimeUnixNano,
                    timeUnixNano = clock.unixNanoseconds(),
                )
            }
        }
        // Set after the lock is released, once the point is stored.
        isDirty = true
    }

    override fun collectMetric(): TelemetryMetricData {
        val snapshot = synchronized(dataPointsLock) {
            // The values are copied under the lock before clearing, so adds after this start fresh
            // points and are not lost from the returned list.
            val list = ArrayList(dataPoints.values)
            dataPoints.clear()
            list
        }
        return TelemetryMetricData(
            name = name,
            description = description,
            unit = unit,
            type = TelemetryMetricData.TypeData.Sum(snapshot),
        )
    }
}
