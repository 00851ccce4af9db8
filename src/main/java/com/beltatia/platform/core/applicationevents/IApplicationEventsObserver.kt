package com.beltatia.platform.core.applicationevents

/**
 * Receives the lifecycle events that [ApplicationEvents] fans out; register with
 * [ApplicationEvents.register].
 */
interface IApplicationEventsObserver {
    fun OnActivityCreated()
    fun OnActivityResumed()
    fun OnActivityStopped()
    fun OnActivityDestroyed()
    fun OnLowMemory(level: Int)
}
