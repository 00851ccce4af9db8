/*
 * Keeps the most recent integer set for each tag set and hands those values out as a Gauge metric
 * on collection. Collecting then clears them, so a tag set that has not been set since the last
 * collection is absent from the next one. Key building, tag merging, the lock and the dirty flag
 * come from the instrument base class.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.telemetry.TelemetryGauge

internal class TelemetryGaugeImpl(
    name: String,
    description: String,
    unit: String,
    contextTags: Map<String, String>,
    clock: TelemetryClock,
) : TelemetryInstrumentImpl(name, description, unit, contextTags, clock), TelemetryGauge {
    // Latest value per tag set, cleared on collect().
    private val dataPoints = LinkedHashMap<String, TelemetryNumberDataPoint>()

    override fun set(value: Int, tags: Map<String, String>?) {
        val key = dataPointKey(tags)
        synchronized(dataPointsLock) {
            val existing = dataPoints[key]
            if (existing != null) {
                // Overwrites rather than sums: set(7) then set(4) with the same tags reports 4.0.
                existing.asDouble = value.toDouble()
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
        // Marked dirty after the lock is released, once the value is stored.
        isDirty = true
    }

    override fun collectMetric(): TelemetryMetricData {
        val snapshot = synchronized(dataPointsLock) {
            val list = ArrayList(dataPoints.values)
            // Clearing under the same lock as the copy keeps a concurrent set from slipping
            // between the two steps.
            dataPoints.clear()
            list
        }
        return TelemetryMetricData(
            name = name,
            description = description,
            unit = unit,
            type = TelemetryMetricData.TypeData.Gauge(snapshot),
        )
    }
}
