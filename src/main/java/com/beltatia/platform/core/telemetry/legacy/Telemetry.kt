/*
 * Singleton that turns map-based telemetry calls into JSON-string calls on one bound observer.
 * Create calls store the instrument id the observer returns under the metric name. Record calls
 * look that id up, drop the value when the name is unknown or no observer is bound, and hand the
 * call to the main thread. Binding an observer clears stored ids and reruns the setup callbacks so
 * instruments are recreated.
 */
package com.beltatia.platform.core.telemetry.legacy

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Telemetry : ITelemetry {

    private var telemetryObserver: IAndroidTelemetryObserver? = null
    private val gson = Gson()
    /**
     * Holds metric names mapped to instrument ids from the current observer; the ids only apply to
     * that observer.
     */
    private val nameToInstrumentDict = ConcurrentHashMap<String, String>()
    
    /**
     * Thread-safe list of callbacks that set up telemetry instruments.
     * Run again whenever a new observer is bound.
     */
    private val setupCallbacks = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Registers a callback that configures telemetry instruments.
     * If an observer is already bound, the callback executes immediately.
     */
    @JvmStatic
    fun registerSetupCallback(callback: () -> Unit) {
        setupCallbacks.add(callback)
        // Without an observer, the callback waits for the next setObserver call.
        if (telemetryObserver != null) {
            callback()
        }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun runOnMainThread(block: () -> Unit) {
        // Runs inline on the main thread and posts otherwise, so a record call made off the main
        // thread can return before the observer sees the value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post {
                block()
            }
        }
    }

    @JvmStatic
    fun setObserver(telemetryObserver: IAndroidTelemetryObserver) {
        Telemetry.telemetryObserver = telemetryObserver
        // Clearing before the callbacks run keeps ids from the old observer from reaching the new
        // one for names that are not recreated.
        nameToInstrumentDict.clear()
        setupCallbacks.forEach { it() }
    }

    override fun addCounter(name: String, value: Int, tags: Map<String, String>?) {
        val serializedTags = gson.toJson(tags)
        // Tags are serialized before the lookup, so a null map becomes the JSON text null even
        // when the call is then dropped.
        val instrument = nameToInstrumentDict[name] ?: return
        val observer = telemetryObserver ?: return
        runOnMainThread {
            observer.addCounter(instrument, value, serializedTags)
        }
    }

    override fun createCounter(name: String, description: String, unit: String, tags: Map<String, String>?) {
        val serializedTags = gson.toJson(tags)
        // With no observer bound nothing is stored, and later record calls for this name are
        // dropped until a setup callback recreates it.
        telemetryObserver?.createCounter(name, description, unit, serializedTags)?.let { instrumentId ->
            nameToInstrumentDict[name] = instrumentId
        }
    }

    override fun createGauge(name: String, description: String, unit: String, tags: Map<String, String>?) {
        val serializedTags = gson.toJson(tags)
        telemetryObserver?.createGauge(name, description, unit, serializedTags)?.let { instrumentId ->
            nameToInstrumentDict[name] = instrumentId
        }
    }

    override fun createHistogram(
        name: String,
        description: String,
        unit: String,
        tags: Map<String, String>?,
        explicitBounds: List<Double>?
    ) {
        val serializedTags = gson.toJson(tags)
        // The bounds are sent as a JSON array; listOf(0.5, 1.0) becomes [0.5,1.0].
        val serializedBounds = gson.toJson(explicitBounds)
        telemetryObserver?.createHistogram(name, description, unit, serializedTags, serializedBounds)?.let { instrumentId ->
            nameToInstrumentDict[name] = instrumentId
        }
    }

    override fun observeHistogram(name: String, value: Double, tags: ConcurrentHashMap<String, String>?) {
        val serializedTags = gson.toJson(tags)
        val instrument = nameToInstrumentDict[name] ?: return
        // The observer is captured before posting, so a later setObserver call does not redirect a
        // value that is already queued.
        val observer = telemetryObserver ?: return
        runOnMainThread {
            observer.observeHistogram(instrument, value, serializedTags)
        }
    }

    override fun setGauge(name: String, value: Int, tags: Map<String, String>?) {
        val serializedTags = gson.toJson(tags)
        val instrument = nameToInstrumentDict[name] ?: return
        val observer = telemetryObserver ?: return
        runOnMainThread {
            observer.setGauge(instrument, value, serializedTags)
        }
    }
}
