/*
 * Declares the metrics contract: instruments are created by name with optional description, unit
 * and tags (histograms also take bucket bounds), then counters get additions, gauges get set
 * values and histograms get observations by that name.
 */
package com.beltatia.platform.core.telemetry

import java.util.concurrent.ConcurrentHashMap

interface ITelemetry {
    fun addCounter(name: String, value: Int, tags: Map<String, String>? = null)
    fun createCounter(name: String, description: String = "", unit: String = "", tags: Map<String, String>? = null)
    fun createGauge(name: String, description: String = "", unit: String = "", tags: Map<String, String>? = null)
    fun createHistogram(name: String, description: String = "", unit: String = "", tags: Map<String, String>? = null, explicitBounds: List<Double>? = null)
    fun observeHistogram(name: String, value: Double, tags: ConcurrentHashMap<String, String>? = null)
    fun setGauge(name: String, value: Int, tags: Map<String, String>? = null)
}
