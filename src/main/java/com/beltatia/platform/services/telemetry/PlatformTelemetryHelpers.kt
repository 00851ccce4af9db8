/*
 * Normalizes metric names and tag values to lowercase ASCII, replacing any disallowed character
 * with an underscore, and builds a metric's qualified name by joining metric and unit before
 * sanitizing.
 */
package com.beltatia.platform.services.telemetry

object PlatformTelemetryHelpers {
    // Replaces every character rejected by isValid with an underscore.
    private fun replaceInvalidChars(value: String, isValid: (Char) -> Boolean): String {
        val builder = StringBuilder(value.length)
        value.forEach { ch ->
            builder.append(if (isValid(ch)) ch else '_')
        }
        return builder.toString()
    }

    internal fun isAsciiAlphanumeric(c: Char): Boolean =
        (c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9')

    /**
     * Names keep letters, digits, '_' and '.', so "Frame Time!" becomes "frame_time_".
     */
    fun sanitizeMetricName(metricName: String): String = replaceInvalidChars(metricName.lowercase()) {
        isAsciiAlphanumeric(it) || it == '_' || it == '.'
    }

    /**
     * Tags also allow '/' and '-', so "EU-West/1" becomes "eu-west/1".
     */
    fun sanitizeTag(tagValue: String): String = replaceInvalidChars(tagValue.lowercase()) {
        isAsciiAlphanumeric(it) || it == '_' || it == '.' || it == '/' || it == '-'
    }

    /**
     * Joins with an underscore only when both parts are non-blank: ("latency", "ms") gives
     * "latency_ms", ("latency", " ") gives "latency".
     */
    private fun metricFullName(metric: String, unit: String): String = when {
        metric.isBlank() && unit.isBlank() -> ""
        unit.isBlank() -> metric
        metric.isBlank() -> unit
        else -> "${metric}_${unit}"
    }

    fun metricFullyQualifiedName(gameId: String, metric: String, unit: String): String =
        sanitizeMetricName(metricFullName(metric, unit))
}
