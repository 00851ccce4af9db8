package com.drabenex.xmediator.core.utils

/**
 * Stand-in for the mediation SDK's feature toggles (XMediator core): the debugging suite's
 * developer settings are off, as in a release build of the SDK.
 */
object XMediatorToggles {
    fun getDebuggingSuiteDeveloperSettings(): Boolean = false
}
