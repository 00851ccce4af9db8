package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.telemetry.TelemetryCounter
import com.beltatia.platform.api.telemetry.TelemetryMetrics

/**
 * A counter backed by the ``Telemetry`` metrics service.
 *
 * The configuration engine reports through a counter so it never needs a
 * reference to the metrics service — this adapter resolves the wanted
 * counter on first use. While the counter cannot be created, every ``add``
 * is dropped, and a counter that refuses a value is only logged.
 *
 * @param metrics Metrics entry point.
 * @param name The counter name.
 */
internal class TelemetryConfigurationCounter(
    private val metrics: TelemetryMetrics,
    private val name: String
) : ConfigurationCounter {

    private var counter: TelemetryCounter? = null
    private val lock = Any()

    /**
     * The counter, created on first use.
     *
     * Null means the value is dropped. A failed create is not cached, so the
     * next report tries again.
     */
    private fun resolve(): TelemetryCounter? {
        // The lock lets at most one create run at a time and keeps one counter once created.
        synchronized(lock) {
            counter?.let { return it }
            // Any thrown failure from ``createCounter`` counts as a failed create and returns
            // null, with nothing cached.
            val created = runCatching { metrics.createCounter(name) }.getOrNull() ?: return null
            counter = created
            return created
        }
    }

    override fun add(value: Int, tags: Map<String, String>?) {
        // The value is added outside the lock, so a slow counter never holds up another report's
        // resolve.
        val resolved = resolve() ?: return
        try {
            resolved.add(value, tags)
        } catch (ex: Exception) {
            ConfigurationLog.w("The counter $name refused a value.", ex)
        }
    }
}
