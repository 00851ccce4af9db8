package com.beltatia.ageassurance

/**
 * Interface for analytics event submission.
 */
interface IAnalytics {
    /**
     * Sends an analytics event.
     *
     * @param eventName event name
     * @param attributes map of event attributes
     */
    fun sendEvent(eventName: String, attributes: Map<String, String>)
}
