/*
 * Forwards every Analytics call to the current target, so the destination can be swapped at
 * runtime while callers keep this instance. Because target is volatile, a reassignment on one
 * thread is seen by the next call on any thread.
 */
package com.beltatia.platform.services.purchases.analytics

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.analytics.AnalyticsEventListener

internal class ReboundAnalytics(target: Analytics) : Analytics {

    @Volatile
    var target: Analytics = target

    override fun sendEvent(eventId: String) = target.sendEvent(eventId)

    override fun sendEvent(eventId: String, parameters: Map<String, String>?) =
        target.sendEvent(eventId, parameters)

    override fun sendEvent(eventId: String, parameters: Map<String, String>?, oneTime: Boolean) =
        target.sendEvent(eventId, parameters, oneTime)

    override fun setIdentifier(key: String, value: String) = target.setIdentifier(key, value)

    override fun triggerAllEventsUpload() = target.triggerAllEventsUpload()

    /**
     * Listeners reach whichever target was current at the time; after a swap, removeListener goes
     * to the new target.
     */
    override fun addListener(listener: AnalyticsEventListener) = target.addListener(listener)

    override fun removeListener(listener: AnalyticsEventListener) = target.removeListener(listener)
}
