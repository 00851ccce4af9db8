/*
 * Turns the telemetry model objects into JSON text shaped like the OTLP metrics format, built with
 * Gson's tree types. requestBody nests the levels resourceMetrics, then scopeMetrics, then
 * metrics. metrics writes a metric list alone as a top-level array. Both paths share metricsArray
 * and metricElement. metricElement chooses a sum, gauge or histogram section from the metric's
 * type, and fills its points through numberPoints or histogramPoints, which both reuse attributes
 * for key/value lists. The only state the object holds is one Gson instance.
 */
package com.beltatia.platform.services.telemetry

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal object TelemetryOtlpJson {
    /**
     * One shared Gson instance, used here only to write finished JsonElement trees out as strings.
     */
    private val gson = Gson()

    /**
     * Writes a bare JSON array of metric objects with no resource or scope wrapper; an empty list
     * gives "[]".
     */
    fun metrics(metrics: List<TelemetryMetricData>): String =
        gson.toJson(metricsArray(metrics))

    fun requestBody(body: TelemetryRequestBody): String {
        val resourceMetricsArray = JsonArray()
        // Each resource entry becomes one object holding its resource and its scopeMetrics array,
        // in input order; an empty list still yields {"resourceMetrics":[]}.
        body.resourceMetrics.forEach { resourceMetrics ->
            val resourceMetricsObject = JsonObject()
            val resource = JsonObject()
            resource.add("attributes", attributes(resourceMetrics.resource.attributes))
            // Copied as is; TelemetryResource starts this count at 0 and only that class can
            // change it.
            resource.addProperty(
                "droppedAttributesCount",
                resourceMetrics.resource.droppedAttributesCount
            )
            resourceMetricsObject.add("resource", resource)

            val scopeMetricsArray = JsonArray()
            resourceMetrics.scopeMetrics.forEach { scopeMetrics ->
                val scopeMetricsObject = JsonObject()
                scopeMetricsObject.add("metrics", metricsArray(scopeMetrics.metrics))
                scopeMetricsArray.add(scopeMetricsObject)
            }
            resourceMetricsObject.add("scopeMetrics", scopeMetricsArray)
            resourceMetricsArray.add(resourceMetricsObject)
        }

        val requestBody = JsonObject()
        requestBody.add("resourceMetrics", resourceMetricsArray)
        return gson.toJson(requestBody)
    }

    private fun metricsArray(metrics: List<TelemetryMetricData>): JsonArray {
        val metricsArray = JsonArray()
        metrics.forEach { metric ->
            metricsArray.add(metricElement(metric))
        }
        return metricsArray
    }

    private fun metricElement(metric: TelemetryMetricData): JsonObject {
        val metricObject = JsonObject()
        metricObject.addProperty("description", metric.description)
        metricObject.addProperty("name", metric.name)
        metricObject.addProperty("unit", metric.unit)
        // Adds exactly one of the keys sum, gauge or histogram, named after the matched type; if
        // none of the three branches matches, the object keeps only description, name and unit.
        when (val metricType = metric.type) {
            is TelemetryMetricData.TypeData.Sum -> {
                val sum = JsonObject()
                // Each branch writes aggregationTemporality as the fixed number 1, not a value
                // taken from the metric.
                sum.addProperty("aggregationTemporality", 1)
                sum.add("dataPoints", numberPoints(metricType.dataPoints))
                // isMonotonic is written as true for every sum, whatever its data points hold.
                sum.add("isMonotonic", JsonPrimitive(true))
                metricObject.add("sum", sum)
            }
            is TelemetryMetricData.TypeData.Gauge -> {
                val gauge = JsonObject()
                gauge.addProperty("aggregationTemporality", 1)
                gauge.add("dataPoints", numberPoints(metricType.dataPoints))
                metricObject.add("gauge", gauge)
            }
            is TelemetryMetricData.TypeData.Histogram -> {
                val histogram = JsonObject()
                histogram.addProperty("aggregationTemporality", 1)
                histogram.add("dataPoints", histogramPoints(metricType.dataPoints))
                metricObject.add("histogram", histogram)
            }
        }
        return metricObject
    }

    /**
     * Each attribute becomes {"key":k,"value":{"stringValue":v}}; only string values can be
     * expressed here, and input order is kept.
     */
    private fun attributes(attributes: List<TelemetryAttribute>): JsonArray {
        val attributesArray = JsonArray()
        attributes.forEach { attribute ->
            val item = JsonObject()
            item.addProperty("key", attribute.key)
            val value = JsonObject()
            value.addProperty("stringValue", attribute.stringValue)
            item.add("value", value)
            attributesArray.add(item)
        }
        return attributesArray
    }

    /**
     * Fields are copied one to one, so the Long timestamps are written as plain JSON numbers.
     */
    private fun numberPoints(dataPoints: List<TelemetryNumberDataPoint>): JsonArray {
        val pointsArray = JsonArray()
        dataPoints.forEach { dataPoint ->
            val point = JsonObject()
            point.addProperty("asDouble", dataPoint.asDouble)
            point.add("attributes", attributes(dataPoint.attributes))
            point.addProperty("startTimeUnixNano", dataPoint.startTimeUnixNano)
            point.addProperty("timeUnixNano", dataPoint.timeUnixNano)
            pointsArray.add(point)
        }
        return pointsArray
    }

    private fun histogramPoints(dataPoints: List<TelemetryHistogramDataPoint>): JsonArray {
        val pointsArray = JsonArray()
        dataPoints.forEach { dataPoint ->
            val point = JsonObject()
            point.add("attributes", attributes(dataPoint.attributes))
            point.addProperty("startTimeUnixNano", dataPoint.startTimeUnixNano)
            point.addProperty("timeUnixNano", dataPoint.timeUnixNano)
            point.addProperty("sum", dataPoint.sum)
            point.addProperty("count", dataPoint.count)
            point.addProperty("min", dataPoint.min)
            point.addProperty("max", dataPoint.max)
            point.addProperty("flags", dataPoint.flags)
            val explicitBounds = JsonArray()
            dataPoint.explicitBounds.forEach { bound ->
                explicitBounds.add(JsonPrimitive(bound.toDouble()))
            }
            point.add("explicitBounds", explicitBounds)
            val bucketCounts = JsonArray()
            // Counts are written in input order; nothing checks that their number matches the
            // number of explicit bounds.
            dataPoint.bucketCounts.forEach { count ->
                bucketCounts.add(JsonPrimitive(count))
            }
            point.add("bucketCounts", bucketCounts)
            pointsArray.add(point)
        }
        return pointsArray
    }
}
