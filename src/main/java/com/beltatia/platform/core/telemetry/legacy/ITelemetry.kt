/*
 * Declares how to create counters, gauges and histograms by name and then record values against
 * that name. Description, unit, tags and bounds default to empty or null.
 */
package com.beltatia.platform.core.telemetry.legacy

import java.util.concurrent.ConcurrentHashMap

interface ITelemetry {
    fun createCounter(name: String, description: String = "", unit: String = "", tags: Map<String, String>? = null)
    fun addCounter(name: String, value: Int, tags: Map<String, String>? = null)
    fun createGauge(name: String, description: String = "", unit: String = "", tags: Map<String, String>? = null)
    fun setGauge(name: String, value: Int, tags: Map<String, String>? = null)
    fun createHistogram(
        name: String,
        description: String = "",
        unit: String = "",
        tags: Map<String, String>? = null,
        explicitBounds: List<Double>? = null
    )

    /**
     * Unlike the other methods, tags here must be a ConcurrentHashMap rather than any Map.
     */
    fun observeHistogram(name: String, value: Double, tags: ConcurrentHashMap<String, String>? = null)
}
