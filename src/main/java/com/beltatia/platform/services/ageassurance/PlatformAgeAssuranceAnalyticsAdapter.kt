package com.beltatia.platform.services.ageassurance

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.services.ageassurance.engine.AgeAssuranceEventSink

/**
 * Forwards the engine's age assurance events to the Platform analytics.
 */
public class PlatformAgeAssuranceAnalyticsAdapter(private val analytics: Analytics) : AgeAssuranceEventSink {

    override fun sendEvent(eventName: String, attributes: Map<String, String>) {
        // Attributes pass through unchanged; the third argument is false for every event sent this
        // way.
        analytics.sendEvent(eventName, attributes, false)
    }
}
