/*
 * Receiver that Telemetry forwards to. Each create method takes its tags and histogram bounds as
 * JSON strings and returns an instrument id, which the record methods then take in place of the
 * metric name.
 */
package com.beltatia.platform.core.telemetry.legacy

interface IAndroidTelemetryObserver {
    fun createCounter(name: String, description: String, unit: String, tags: String): String
    fun createGauge(name: String, description: String, unit: String, tags: String): String
    fun createHistogram(
        name: String,
        description: String,
        unit: String,
        tags: String,
        explicitBounds: String
    ): String

    fun addCounter(name: String, value: Int, tags: String)
    fun observeHistogram(name: String, value: Double, tags: String)
    fun setGauge(name: String, value: Int, tags: String)
}
