/*
 * Describes one collected instrument by name, description and unit. The sealed TypeData holds Sum,
 * Histogram or Gauge data points, so an exhaustive when over it must handle all three kinds.
 */
package com.beltatia.platform.services.telemetry

class TelemetryMetricData(
    val name: String,
    val description: String,
    val unit: String,
    val type: TypeData,
) {
    sealed class TypeData {
        class Sum(
            val dataPoints: List<TelemetryNumberDataPoint>,
        ) : TypeData()

        class Histogram(
            val dataPoints: List<TelemetryHistogramDataPoint>,
        ) : TypeData()

        class Gauge(
            val dataPoints: List<TelemetryNumberDataPoint>,
        ) : TypeData()
    }

    companion object {
        const val AGGREGATION_TEMPORALITY_DELTA = 1
    }
}
