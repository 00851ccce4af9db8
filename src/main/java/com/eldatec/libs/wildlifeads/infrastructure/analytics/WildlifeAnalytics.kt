/*
 * Forwards Analytics events to an AnalyticsManager, logging each one first and turning every
 * parameter value into a string.
 */
package com.eldatec.libs.wildlifeads.infrastructure.analytics

import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.analytics.AnalyticsManager

class WildlifeAnalytics(private val wlsAnalytics: AnalyticsManager) :
    Analytics {
    private var log: Logger

    init {
        log = Logger(WildlifeAnalytics::class, LoggingPackage.ANALYTICS)
    }

    override fun sendEvent(eventName: String, eventParams: Map<String, Any>) {
        // Logs the original, unconverted parameters.
        log.info(eventName, eventParams)
        val map: MutableMap<String, String> = HashMap()
        for ((key, value) in eventParams) {
            // The manager takes only string values, so each value is converted with toString, e.g.
            // 3 becomes "3".
            map[key] = value.toString()
        }
        wlsAnalytics.sendEvent(eventName, map)
    }
}
