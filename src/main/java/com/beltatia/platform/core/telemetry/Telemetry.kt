/*
 * Forwards named metric calls to one pluggable observer, turning tags and histogram bounds into
 * JSON strings with Gson. Create calls ask the observer for a handle and store it under the
 * instrument name. Record calls look up that handle and deliver the value on the main thread,
 * doing nothing until both an observer and a handle exist. Setup callbacks are kept so they can
 * run whenever an observer is installed, and installing one discards all stored handles.
 */
package com.beltatia.platform.core.telemetry

import android.os.Handler
import android.os.Looper
import com.beltatia.platform.core.telemetry.legacy.IAndroidTelemetryObserver
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Telemetry : ITelemetry {
    private var telemetryObserver: IAndroidTelemetryObserver? = null
    private val gson = Gson()

    // map instrument name to the handle returned by the observer
    private val nameToInstrumentDict = ConcurrentHashMap<String, String>()

    // cache of functional callbacks
    private val setupCallbacks = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Every callback is kept for later setObserver calls; if an observer is already present it
     * also runs right away on the calling thread.
     */
    @JvmStatic
    fun registerSetupCallback(callback: () -> Unit) {
        setupCallbacks.add(callback)

        // if the observer is already set up, call the callback
        if (telemetryObserver != null) {
            callback()
        }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Runs the block inline when already on the main looper, otherwise queues it there, so record
     * calls reach the observer on the main thread.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    @JvmStatic
    fun setObserver(telemetryObserver: IAndroidTelemetryObserver) {
        this.telemetryObserver = telemetryObserver
        // Handles from a previous observer are dropped before the callbacks run, so instruments
        // created inside them are stored against the new observer only.
        nameToInstrumentDict.clear()
        setupCallbacks.forEach { it() }
    }

    override fun addCounter(name: String, value: Int, tags: Map<String, String>?) {
        val tagsJson = gson.toJson(tags)
        // A name never created, or whose create returned null, has no handle and the value is
        // discarded.
        val id = nameToInstrumentDict[name] ?: return
        val observer = telemetryObserver ?: return
        runOnMainThread {
            observer.addCounter(id, value, tagsJson)
        }
    }

    override fun createCounter(name: String, description: String, unit: String, tags: Map<String, String>?) {
        val tagsJson = gson.toJson(tags)
        telemetryObserver?.let { observer ->
            val handle = observer.createCounter(name, description, unit, tagsJson)
            // A null handle leaves any earlier handle for this name in place; a non-null one
            // replaces it.
            if (handle != null) {
                nameToInstrumentDict[name] = handle
            }
        }
    }

    override fun createGauge(name: String, description: String, unit: String, tags: Map<String, String>?) {
        val tagsJson = gson.toJson(tags)
        telemetryObserver?.let { observer ->
            val handle = observer.createGauge(name, description, unit, tagsJson)
            if (handle != null) {
                nameToInstrumentDict[name] = handle
            }
        }
    }

    override fun createHistogram(name: String, description: String, unit: String, tags: Map<String, String>?, explicitBounds: List<Double>?) {
        val tagsJson = gson.toJson(tags)
        // Gson turns null bounds, like null tags, into the JSON text null rather than skipping the
        // argument.
        val boundsJson = gson.toJson(explicitBounds)
        telemetryObserver?.let { observer ->
            val handle = observer.createHistogram(name, description, unit, tagsJson, boundsJson)
            if (handle != null) {
                nameToInstrumentDict[name] = handle
            }
        }
    }

    override fun observeHistogram(name: String, value: Double, tags: ConcurrentHashMap<String, String>?) {
        val tagsJson = gson.toJson(tags)
        val id = nameToInstrumentDict[name] ?: return
        val observer = telemetryObserver ?: return
        runOnMainThread {
            observer.observeHistogram(id, value, tagsJson)
        }
    }

    override fun setGauge(name: String, value: Int, tags: Map<String, String>?) {
        val tagsJson = gson.toJson(tags)
        val id = nameToInstrumentDict[name] ?: return
        val observer = telemetryObserver ?: return
        runOnMainThread {
            observer.setGauge(id, value, tagsJson)
        }
    }
}
