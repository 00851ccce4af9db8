/*
 * Posts a UI update to the main thread and logs how many ad unit states exist. Failures are only
 * logged.
 */
package adsmanager.core.debug

internal fun refreshAdUnitStatesWork(activity: DebugActivity) {
    try {
        // Update the ad unit state views
        activity.runOnUiThread {
            activity.updateUI()
        }
        activity.log("Refreshed ${activity.adUnitStates.size} ad unit states")
        
    } catch (e: Exception) {
        activity.log("Error refreshing ad states: ${e.message}")
    }
}
