package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.analytics.Analytics

/**
 * Forwards every event to the [bind]-ed [Analytics], and drops the event with a log line when none is bound.
 *
 * The reference is volatile, so [bind] may be called from another thread than [send].
 */
internal class BoundConfigurationAnalytics : ConfigurationAnalytics {

    @Volatile
    private var analytics: Analytics? = null

    override fun bind(analytics: Analytics?) {
        this.analytics = analytics
    }

    override fun send(eventName: String, parameters: Map<String, String>) {
        // Reads the volatile field once, so a concurrent bind(null) cannot clear it between the
        // null check and the send.
        val destination = analytics
        if (destination == null) {
            ConfigurationLog.d("Analytics is not available; dropping the $eventName event.")
            return
        }
        destination.sendEvent(eventName, parameters, false)
    }
}
