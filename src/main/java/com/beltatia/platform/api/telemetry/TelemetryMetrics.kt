/*
 * Registers counters, gauges and histograms for one game and keeps them in an insertion-ordered
 * map guarded by a single lock and keyed by the caller's plain name. Each create call first builds
 * a new instrument. It gives it a fully qualified name made from the game id, name and unit, plus
 * context tags that merge the fixed global attributes with the caller's tags. Under the lock it
 * then either stores that instrument or hands back an existing one of the same kind. Lookup by
 * qualified name and the snapshot list read the same map under the same lock.
 */
package com.beltatia.platform.api.telemetry

import com.beltatia.platform.services.telemetry.PlatformTelemetryConfig
import com.beltatia.platform.services.telemetry.PlatformTelemetryHelpers
import com.beltatia.platform.services.telemetry.PlatformTelemetryLog
import com.beltatia.platform.services.telemetry.TelemetryClock
import com.beltatia.platform.services.telemetry.TelemetryCounterImpl
import com.beltatia.platform.services.telemetry.TelemetryGaugeImpl
import com.beltatia.platform.services.telemetry.TelemetryHistogramImpl
import com.beltatia.platform.services.telemetry.TelemetryInstrumentImpl

class TelemetryMetrics internal constructor(
    config: PlatformTelemetryConfig,
    additionalGlobalTags: Map<String, String>,
    private val clock: TelemetryClock,
) {
    private val gameId: String = config.gameId
    /**
     * Keyed by the plain name passed to the create methods, while each value's own name is the
     * qualified one; the linked map keeps creation order for instrumentList.
     */
    private val instruments = linkedMapOf<String, TelemetryInstrumentImpl>()
    private val instrumentsLock = Any()
    /**
     * Built in insertion order with putAll last, so an additional global tag using a key such as
     * "platform" replaces the config value instead of being rejected.
     */
    private val globalAttributes: Map<String, String> =
        linkedMapOf(
            "game_id" to config.gameId,
            "sdk_environment" to config.environment,
            "platform" to config.platform,
            "game_version" to config.gameVersion,
            "sdk_version" to config.sdkVersion,
        ).apply {
            putAll(additionalGlobalTags)
        }

    private fun <T : TelemetryInstrumentImpl> getOrAdd(
        key: String,
        instrument: T,
    ): T {
        synchronized(instrumentsLock) {
            if (instruments[key] != null) {
                throw IllegalStateException()
            }

            instruments[key] = instrument
        }
        return instrument
    }

    /**
     * Returns a fresh map of global attributes plus caller tags, and null tags give just the
     * globals; for example {"level" to "3"} adds level=3, while {"game_id" to "x"} throws
     * ReservedTag("game_id") because no caller tag may shadow a global key.
     */
    private fun metricTags(tags: Map<String, String>?): Map<String, String> =
        mutableMapOf<String, String>()
            .apply {
                putAll(globalAttributes)
                tags?.forEach { (key, value) ->
                    // Check if the key already exists in globalAttributes
                    if (globalAttributes.containsKey(key)) {
                        throw TelemetryError.ReservedTag(key)
                    }
                    put(key, value)
                }
            }

    /**
     * Scans linearly under the lock, matching each instrument's qualified name rather than the map
     * key; returning inside the inline synchronized block releases the lock, and when nothing
     * matches it logs an error and yields null.
     */
    internal fun instrument(named: String): TelemetryInstrumentImpl? {
        synchronized(instrumentsLock) {
            instruments.forEach { (_, instrument) ->
                if (instrument.name == named) {
                    return instrument
                }
            }
        }
        PlatformTelemetryLog.e("Could not find instrument $named")
        return null
    }

    /**
     * Copies the values under the lock so callers can iterate the snapshot without holding it or
     * seeing later additions.
     */
    internal fun instrumentList(): List<TelemetryInstrumentImpl> = synchronized(instrumentsLock) { ArrayList(instruments.values) }

    @JvmOverloads
    fun createCounter(
        name: String,
        description: String = "",
        unit: String = "",
        tags: Map<String, String>? = null,
    ): TelemetryCounter {
        // Built before the lock is taken, so metricTags can throw ReservedTag without touching the
        // registry; if an existing counter is reused, this instance is dropped.
        var instrument =
            TelemetryCounterImpl(
                name = PlatformTelemetryHelpers.metricFullyQualifiedName(gameId, name, unit),
                description = description,
                unit = unit,
                contextTags = metricTags(tags),
                clock = clock,
            )

        // If the instrument already exists then return the existing one
        // If the name already exists but with different type, throw an error
        synchronized(instrumentsLock) {
            // Looked up by plain name, so a repeat call with a different unit, description or tags
            // still returns the first counter unchanged.
            val existingInstrument = instruments[name]
            if (existingInstrument != null) {
                if (existingInstrument is TelemetryCounterImpl) {
                    PlatformTelemetryLog.d(
                        "Found instrument with the same name ('$name'), returning existing one",
                    )
                    instrument = existingInstrument
                } else {
                    // The name is already held by another kind of instrument, and kinds never
                    // share a name.
                    throw TelemetryError.DuplicateMetricName(name)
                }
            } else {
                instruments[name] = instrument
            }
        }

        return instrument
    }

    @JvmOverloads
    fun createGauge(
        name: String,
        description: String = "",
        unit: String = "",
        tags: Map<String, String>? = null,
    ): TelemetryGauge {
        // Follows the same flow as createCounter: build outside the lock, then either reuse a
        // gauge of that name or reject another kind.
        var instrument =
            TelemetryGaugeImpl(
                name = PlatformTelemetryHelpers.metricFullyQualifiedName(gameId, name, unit),
                description = description,
                unit = unit,
                contextTags = metricTags(tags),
                clock = clock,
            )

        // If the instrument already exists then return the existing one
        // If the name already exists but with different type, throw an error
        synchronized(instrumentsLock) {
            val existingInstrument = instruments[name]
            if (existingInstrument != null) {
                if (existingInstrument is TelemetryGaugeImpl) {
                    PlatformTelemetryLog.d(
                        "Found instrument with the same name ('$name'), returning existing one",
                    )
                    instrument = existingInstrument
                } else {
                    throw TelemetryError.DuplicateMetricName(name)
                }
            } else {
                instruments[name] = instrument
            }
        }

        return instrument
    }

    @JvmOverloads
    fun createHistogram(
        name: String,
        description: String = "",
        unit: String = "",
        tags: Map<String, String>? = null,
        explicitBounds: List<Double>? = null,
    ): TelemetryHistogram {
        // explicitBounds takes effect only on first creation, and a later call with other bounds
        // receives the existing histogram.
        var instrument =
            TelemetryHistogramImpl(
                name = PlatformTelemetryHelpers.metricFullyQualifiedName(gameId, name, unit),
                description = description,
                unit = unit,
                contextTags = metricTags(tags),
                explicitBounds = explicitBounds,
                clock = clock,
            )

        // If the instrument already exists then return the existing one
        // If the name already exists but with different type, throw an error
        synchronized(instrumentsLock) {
            val existingInstrument = instruments[name]
            if (existingInstrument != null) {
                if (existingInstrument is TelemetryHistogramImpl) {
                    PlatformTelemetryLog.d(
                        "Found instrument with the same name ('$name'), returning existing one",
                    )
                    instrument = existingInstrument
                } else {
                    throw TelemetryError.DuplicateMetricName(name)
                }
            } else {
                instruments[name] = instrument
            }
        }

        return instrument
    }
}
