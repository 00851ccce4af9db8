/*
 * Bridges legacy observer calls into the metrics registry of a possibly null Telemetry. The create
 * methods register an instrument and return its name, or "" when telemetry is null or creation
 * throws. The add, set and observe methods look the instrument up by name and do nothing when
 * telemetry is null or the name is missing or bound to a different instrument kind. Tags arrive as
 * JSON strings and are parsed per call into maps. Exceptions from the telemetry are logged rather
 * than rethrown.
 */
package com.beltatia.platform.services.telemetry

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryCounter
import com.beltatia.platform.api.telemetry.TelemetryGauge
import com.beltatia.platform.api.telemetry.TelemetryHistogram
import com.beltatia.platform.core.telemetry.legacy.IAndroidTelemetryObserver

/**
 * Forwards observations that arrived through the legacy [IAndroidTelemetryObserver] surface
 * into the modern [Telemetry] object so they're collected by the same pipeline.
 */
class PlatformTelemetryInverseObserver(
    private val telemetry: Telemetry?,
) : IAndroidTelemetryObserver {
    /**
     * One Gson instance parses both tag JSON and histogram bound JSON for every call.
     */
    private val gson = Gson()

    /**
     * Returns null for null input, and also for malformed JSON after logging a warning, so a bad
     * tag string never blocks the measurement itself.
     */
    private fun parseTags(tagsJson: String?): Map<String, String>? {
        if (tagsJson == null) return null
        return try {
            gson.fromJson<Map<String, String>>(tagsJson, object : TypeToken<Map<String, String>>() {}.type)
        } catch (ex: Exception) {
            PlatformTelemetryLog.w("Failed to parse the tags JSON; passing null tags.", ex)
            null
        }
    }

    override fun addCounter(name: String, value: Int, tags: String) {
        // The safe cast turns a name registered as a gauge or histogram into null, so such an add
        // is dropped like an unknown name.
        val counter = telemetry?.metrics?.instrument(name) as? TelemetryCounter ?: return

        try {
            counter.add(value, parseTags(tags))
        } catch (ex: Exception) {
            PlatformTelemetryLog.e("Inverse-bridge addCounter failed for $name", ex)
        }
    }

    override fun createCounter(name: String, description: String, unit: String, tags: String): String {
        // An empty string is the caller's only signal that no counter was created.
        val tel = telemetry ?: return ""

        return try {
            tel.metrics.createCounter(name, description, unit, parseTags(tags)).name
        } catch (ex: Exception) {
            PlatformTelemetryLog.e("Inverse-bridge createCounter failed for $name", ex)
            ""
        }
    }

    override fun createGauge(name: String, description: String, unit: String, tags: String): String {
        val tel = telemetry ?: return ""

        return try {
            tel.metrics.createGauge(name, description, unit, parseTags(tags)).name
        } catch (ex: Exception) {
            PlatformTelemetryLog.e("Inverse-bridge createGauge failed for $name", ex)
            ""
        }
    }

    override fun createHistogram(
        name: String,
        description: String,
        unit: String,
        tags: String,
        explicitBounds: String,
    ): String {
        val tel = telemetry ?: return ""
        // Malformed bounds JSON falls back to null bounds without logging, unlike tag failures
        // which log a warning.
        val bounds: List<Double>? = try {
            gson.fromJson(explicitBounds, Array<Double>::class.java)?.toList()
        } catch (_: Exception) {
            null
        }

        return try {
            tel.metrics.createHistogram(name, description, unit, parseTags(tags), bounds).name
        } catch (ex: Exception) {
            PlatformTelemetryLog.e("Inverse-bridge createHistogram failed for $name", ex)
            ""
        }
    }

    override fun observeHistogram(name: String, value: Double, tags: String) {
        // Only an instrument registered as a histogram under this name receives the value;
        // anything else is skipped.
        val histogram = telemetry?.metrics?.instrument(name) as? TelemetryHistogram ?: return

        try {
            histogram.observe(value, parseTags(tags))
        } catch (ex: Exception) {
            PlatformTelemetryLog.e("Inverse-bridge observeHistogram failed for $name", ex)
        }
    }

    override fun setGauge(name: String, value: Int, tags: String) {
        // Values for names not bound to a gauge are silently dropped.
        val gauge = telemetry?.metrics?.instrument(name) as? TelemetryGauge ?: return

        try {
            gauge.set(value, parseTags(tags))
        } catch (ex: Exception) {
            PlatformTelemetryLog.e("Inverse-bridge setGauge failed for $name", ex)
        }
    }
}
