package com.beltatia.platform.api.analytics

/**
 * Listener for analytics events, registered through [Analytics.addListener].
 *
 * ```
 * private val analyticsEventListener = object : AnalyticsEventListener {
 *      override fun onEvent(eventId: String, parameters: Map<String, String>, oneTime: Boolean) {
 *           println("Analytics event: $eventId with params: $parameters and oneTime: $oneTime")
 *      }
 * }
 *
 * analytics.addListener(analyticsEventListener)
 * ```
 */
interface AnalyticsEventListener {

    /**
     * Notifies that an analytics event has been sent
     */
    fun onEvent(eventId: String, parameters: Map<String, String>, oneTime: Boolean)
}
