package com.beltatia.platform.services.ageassurance.engine

/**
 * Sink for analytics events emitted by the Age Assurance engine.
 *
 * Attributes are keyed by [AgeAssuranceEventAttribute]. Host apps forward the call to their analytics.
 */
fun interface AgeAssuranceEventSink {
    /**
     * Values must already be strings, so numbers and booleans are converted first.
     */
    fun sendEvent(eventName: String, attributes: Map<String, String>)
}
