/*
 * Adapts the age assurance library's analytics interface to AnalyticsWrapper. It reads the shared
 * instance on every event, so a wrapper created after this adapter is still used.
 */
package com.beltatia.platform_unity.ageassurance

import android.util.Log

import com.beltatia.ageassurance.IAnalytics
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper

class PlatformAnalyticsAdapter : IAnalytics {

    companion object {
        private const val TAG = "PlatformAnalyticsAdapter"
    }

    override fun sendEvent(eventName: String, attributes: Map<String, String>) {
        val wrapper = AnalyticsWrapper.instance
        // Events sent before AnalyticsWrapper.instance exists are logged and dropped, not queued.
        if (wrapper == null) {
            Log.w(
                TAG,
                "AnalyticsWrapper.instance not initialized; dropping event '$eventName'",
            )
            return
        }
        wrapper.sendEvent(eventName, attributes)
    }
}
