package com.beltatia.platform.services.analytics

/** Hears the analytics session start and end, and every event posted. */
interface AnalyticsListener {
    fun onSessionStarted()

    fun onSessionEnded()

    /** [unique] is true for one-time events. */
    fun onEventPosted(name: String, params: Map<String, String>, unique: Boolean)
}
