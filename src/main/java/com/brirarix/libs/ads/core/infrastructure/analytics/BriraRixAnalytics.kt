/*
 * Bridges the ads core's analytics and lifecycle contracts to an AnalyticsManager for one
 * Activity: activity start and stop open and close its session, and events are forwarded.
 */
package com.brirarix.libs.ads.core.infrastructure.analytics

import android.app.Activity
import com.brirarix.libs.analytics.AnalyticsManager

class BriraRixAnalytics(
        private val activity: Activity,
        private val smAnalytics: AnalyticsManager
) : DefaultBriraRixAnalytics {

    override fun onActivityPause() = super.onActivityPause()
    override fun onActivityResume() = super.onActivityResume()

    override fun onActivityStop() {
        smAnalytics.endSession(activity)
    }

    override fun onActivityStart() {
        smAnalytics.startSession(activity)
    }

    override fun sendEvent(eventName: String, eventParams: Map<String, Any>) {
        // Each value goes through toString, so 3 becomes "3" and the manager receives a
        // string-to-string map.
        val map: MutableMap<String, String> = hashMapOf()
        eventParams.entries.forEach {
            map[it.key] = it.value.toString()
        }

        smAnalytics.sendEvent(eventName, map)
    }
}
