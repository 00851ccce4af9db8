package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.analytics.AnalyticsEventListener

/**
 * The engine that queues and uploads events; it receives events as one of the registered
 * listeners.
 */
interface AnalyticsEngine : AnalyticsEventListener {
    val isFirstSession: Boolean
    val numSessions: Int

    /** Sets a header identifier sent with every batch. */
    fun setHeaderModifier(key: String, value: String)

    fun triggerAllEventsUpload()

    fun dispose()
}
