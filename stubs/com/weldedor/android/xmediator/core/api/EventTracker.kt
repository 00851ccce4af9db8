/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.AppEvent

/** Takes the game's events: each is printed, as the SDK would send it on. */
class EventTracker internal constructor() {
    fun track(event: AppEvent) {
        println("[xmediator] event $event")
    }
}
