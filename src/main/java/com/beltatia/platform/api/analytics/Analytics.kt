/*
 * Declares the analytics contract, in which every sendEvent overload funnels into the
 * three-argument form that implementations must supply. Listener registration, user identifiers
 * and a forced upload are separate calls, and this interface requires no order between them.
 */
package com.beltatia.platform.api.analytics

/**
 * Topaz analytics interface.
 * Can be used to send analytics with Topaz.
 */
interface Analytics {
    /**
     * Sends an analytics event.
     * @param eventId The event identifier
     */
    fun sendEvent(eventId: String) {
        // Fills in null parameters and oneTime false, so the one-argument form never marks an
        // event as one-time.
        sendEvent(eventId, null, false)
    }

    /**
     * Sends an analytics event.
     * @param eventId The event identifier
     * @param parameters Additional parameters to add to the event
     */
    fun sendEvent(eventId: String, parameters: Map<String, String>?) {
        // Passes the map through unchanged, including null, and keeps oneTime false.
        sendEvent(eventId, parameters, false)
    }

    /**
     * Sends an analytics event.
     * @param eventId The event identifier
     * @param parameters Additional parameters to add to the event
     * @param oneTime If true, the event is meant to be sent only once.
     */
    fun sendEvent(eventId: String, parameters: Map<String, String>? = null, oneTime: Boolean = false)

    /**
     * Sets an identifier for the user.
     */
    fun setIdentifier(key: String, value: String)

    /**
     * Adds a listener for analytics events.
     */
    fun addListener(listener: AnalyticsEventListener)

    /**
     * Removes a listener for analytics events.
     */
    fun removeListener(listener: AnalyticsEventListener)

    /**
     * Ask Topaz to send all events to the server
     */
    fun triggerAllEventsUpload()
}
