package com.beltatia.platform.services.singular

import android.content.Context

/**
 * [SingularSdk] over a [SingularEntryPoint]. Global properties set before the
 * SDK starts are held here and handed to the entry point on start.
 */
class SingularSdkAdapter(
    private val startGate: SingularStartGate,
    private val entryPoint: SingularEntryPoint,
) : SingularSdk {

    /**
     * By default, adapters share SingularStartGate.shared and use SingularStaticEntryPoint.
     */
    constructor(startGate: SingularStartGate = SingularStartGate.shared) : this(startGate, SingularStaticEntryPoint)

    private val lock = Any()

    /** Whether this adapter has started Singular itself, as opposed to seeing
     * it started from elsewhere. Guarded by [lock]. */
    private var startedHere = false
    /**
     * Keeps insertion order, so the properties reach the entry point in the order they were set.
     */
    private val propertiesBeforeStart = LinkedHashMap<String, String>()

    /** Guarded by [lock]. */
    private val hasStarted: Boolean
        get() = startedHere || startGate.hasStarted

    override fun start(context: Context, config: SingularSdkConfig): Boolean = synchronized(lock) {
        // A copy is handed over, so later changes to the local map do not reach the entry point.
        val started = entryPoint.start(context, config, propertiesBeforeStart.toMap())
        if (started) {
            // The map is cleared only on success; after a refused start the held properties stay
            // for the next attempt.
            startedHere = true
            // From here the entry point holds them.
            propertiesBeforeStart.clear()
        }
        started
    }

    override fun globalProperties(): Map<String, String> = synchronized(lock) {
        if (hasStarted) entryPoint.globalProperties() else propertiesBeforeStart.toMap()
    }

    /**
     * Before start, at most [SingularImpl.GLOBAL_PROPERTY_LIMIT] properties are
     * held here; an existing key is only replaced when [overrideExisting] is set.
     */
    override fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean =
        synchronized(lock) { setGlobalPropertyLocked(key, value, overrideExisting) }

    /** Guarded by [lock]. */
    private fun setGlobalPropertyLocked(key: String, value: String, overrideExisting: Boolean): Boolean {
        // This is also true when Singular was started elsewhere, so properties then go straight to
        // the entry point.
        if (hasStarted) {
            return entryPoint.setGlobalProperty(key, value, overrideExisting)
        }
        // Before start, an empty key is refused.
        if (key.isEmpty()) return false
        val overwriting = key in propertiesBeforeStart
        if (overwriting && !overrideExisting) return false
        // At the limit only a new key is refused. With 5 held, a 6th key fails, but replacing one
        // of the 5 succeeds when overrideExisting is set.
        if (!overwriting && propertiesBeforeStart.size >= SingularImpl.GLOBAL_PROPERTY_LIMIT) return false
        propertiesBeforeStart[key] = value
        return true
    }

    override fun unsetGlobalProperty(key: String) {
        synchronized(lock) {
            if (hasStarted) entryPoint.unsetGlobalProperty(key) else propertiesBeforeStart.remove(key)
        }
    }

    override fun clearGlobalProperties() {
        synchronized(lock) {
            if (hasStarted) entryPoint.clearGlobalProperties() else propertiesBeforeStart.clear()
        }
    }

    /**
     * Events are never held before start; they are always passed straight to the entry point.
     */
    override fun event(name: String, attributes: Map<String, Any>?) =
        entryPoint.event(name, attributes)

    override fun customRevenue(eventName: String, currency: String, amount: Double, attributes: Map<String, Any>?) =
        entryPoint.customRevenue(eventName, currency, amount, attributes)

    override fun setCustomUserId(userId: String) = entryPoint.setCustomUserId(userId)
    override fun unsetCustomUserId() = entryPoint.unsetCustomUserId()
}
