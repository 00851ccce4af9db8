package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.telemetry.TelemetryInstrument

/**
 * Shared state of the counter, gauge and histogram: identity, the context tags every data point
 * carries, the start time of the series and the dirty flag the flush loop reads.
 */
abstract class TelemetryInstrumentImpl(
    override val name: String,
    val description: String,
    val unit: String,
    private val contextTags: Map<String, String>,
    protected val clock: TelemetryClock,
) : TelemetryInstrument {
    /** Guards each subclass's data points. */
    protected val dataPointsLock = Any()

    /** Set when a value was recorded since the last collection. */
    @Volatile
    var isDirty: Boolean = false

    protected val startTimeUnixNano: Long = clock.unixNanoseconds()

    /** Same tag set, same key, whatever the order of the entries. */
    protected fun dataPointKey(tags: Map<String, String>?): String =
        tags.orEmpty().entries.sortedBy { it.key }.joinToString(",") { "${it.key}=${it.value}" }

    /** The context tags, then the call's own tags. */
    protected fun mergedTags(tags: Map<String, String>?): Map<String, String> =
        LinkedHashMap(contextTags).apply { tags?.let { putAll(it) } }

    protected fun exportAttributes(tags: Map<String, String>): List<TelemetryAttribute> =
        tags.map { (key, value) -> TelemetryAttribute(key, PlatformTelemetryHelpers.sanitizeTag(value)) }

    /** Hands out the data points recorded since the previous collection and forgets them. */
    abstract fun collectMetric(): TelemetryMetricData
}
