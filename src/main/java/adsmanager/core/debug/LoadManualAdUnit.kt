/*
 * Waits one second, then refreshes the activity's ad unit states.
 */
package adsmanager.core.debug

import kotlinx.coroutines.delay

internal suspend fun loadManualAdUnit(activity: DebugActivity) {
    delay(1000)
    
    // Refresh UI
    activity.refreshAdUnitStates()
}
