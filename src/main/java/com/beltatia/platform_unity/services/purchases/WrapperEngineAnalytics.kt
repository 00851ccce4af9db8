/*
 * Adapts an IAnalyticsManager to the Analytics interface by forwarding events, identifiers and
 * upload requests to it, while listener registration is accepted and ignored.
 */
package com.beltatia.platform_unity.services.purchases

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.analytics.AnalyticsEventListener
import com.beltatia.platform.services.analytics.IAnalyticsManager

internal class WrapperEngineAnalytics(private val engine: IAnalyticsManager) : Analytics {

    override fun addListener(listener: AnalyticsEventListener) {
        // Listeners are not supported; nothing to do.
    }

    override fun removeListener(listener: AnalyticsEventListener) {
        // Listeners are not supported; nothing to do.
    }

    override fun sendEvent(eventId: String, parameters: Map<String, String>?, oneTime: Boolean) {
        // Null parameters become this empty map, so the engine always gets a non-null map.
        val emptyMap: Map<String, String> = mapOf()
        // oneTime selects sendEventOnce; otherwise the event goes through the plain sendEvent.
        if (oneTime) {
            engine.sendEventOnce(eventId, parameters ?: emptyMap)
        } else {
            engine.sendEvent(eventId, parameters ?: emptyMap)
        }
    }

    override fun setIdentifier(key: String, value: String) {
        // Each identifier is passed to the engine as a header modifier under the same key.
        engine.addHeaderModifier(key, value)
    }

    override fun triggerAllEventsUpload() {
        engine.triggerAllEventsUpload()
    }
}
