/*
 * Applies an event blocklist to the platform's analytics service; a null blocklist clears it.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.analytics.AnalyticsEventBlocklist

object AnalyticsBlocklists {
    /** Replaces the active blocklist of [analytics]; services other than [AnalyticsImpl] are left as they are. */
    @JvmStatic
    fun apply(analytics: Analytics, blocklist: AnalyticsEventBlocklist?) {
        (analytics as? AnalyticsImpl)?.applyBlocklist(blocklist)
    }
}
