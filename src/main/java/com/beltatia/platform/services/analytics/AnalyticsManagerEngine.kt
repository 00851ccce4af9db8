/*
 * Forwards analytics calls to whichever manager the supplier returns at call time, so a manager
 * configured later is picked up without rebuilding the engine. Each forwarding method logs a
 * warning and returns when there is no manager. The session counters do not use the manager and
 * read stored data through the application context instead.
 */
package com.beltatia.platform.services.analytics

import android.content.Context
import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever

/**
 * The production engine: an adapter over [AnalyticsManager]'s static state.
 */
class AnalyticsManagerEngine internal constructor(
    context: Context,
    private val managerSource: () -> IAnalyticsManager? = { AnalyticsManager.instance },
) : AnalyticsEngine {
    // Only the application context is kept, so an activity passed in is not retained by the
    // engine.
    private val applicationContext: Context = context.applicationContext

    // The supplier is called on every use rather than cached, so the null check in each method
    // sees the current state.
    private fun manager() = managerSource()

    override fun onEvent(eventId: String, parameters: Map<String, String>, oneTime: Boolean) {
        val manager = manager()
        if (manager == null) {
            AnalyticsLog.w("Analytics is not configured. It drops the event '$eventId'.")
            return
        }
        if (oneTime) {
            manager.sendEventOnce(eventId, parameters)
        } else {
            manager.sendEvent(eventId, parameters)
        }
    }

    override fun setHeaderModifier(key: String, value: String) {
        val manager = manager()
        if (manager == null) {
            AnalyticsLog.w("Analytics is not configured. It drops the identifier '$key'.")
            return
        }
        manager.addHeaderModifier(key, value)
    }

    override fun triggerAllEventsUpload() {
        val manager = manager()
        if (manager == null) {
            AnalyticsLog.w("Analytics is not configured. It skips the upload.")
            return
        }
        manager.triggerAllEventsUpload()
    }

    override val numSessions: Int
        get() = LegacyTopazInfoRetriever.getSessionCount(applicationContext).toInt()

    override val isFirstSession: Boolean
        get() = LegacyTopazInfoRetriever.legacyIsFirstRun(applicationContext)

    // Nothing to release.
    override fun dispose() = Unit
}
