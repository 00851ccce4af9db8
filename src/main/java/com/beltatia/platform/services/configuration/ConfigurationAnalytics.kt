package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.analytics.Analytics

/**
 * Forwards configuration analytics events to an analytics service when one is bound.
 */
interface ConfigurationAnalytics {

    /**
     * Sets the analytics the [send] calls forward to, or removes it again when [analytics] is null.
     */
    fun bind(analytics: Analytics?) {}

    /**
     * Records that [eventName] happened, with [parameters] attached.
     */
    fun send(eventName: String, parameters: Map<String, String>)

    /**
     * NONE keeps the default no-op bind, so binding to it changes nothing.
     */
    companion object {
        /** Analytics that records nothing. */
        val NONE: ConfigurationAnalytics = object : ConfigurationAnalytics {
            // Events are discarded without the log line that BoundConfigurationAnalytics writes
            // when nothing is bound.
            override fun send(eventName: String, parameters: Map<String, String>) {}
        }
    }
}
