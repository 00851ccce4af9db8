package adsmanager.core.debug

import adsmanager.core.configuration.WildAdsConfig

internal suspend fun performSdkReinitialization(activity: DebugActivity, config: WildAdsConfig) {
    try {
        activity.log("Starting SDK re-initialization process...")
        
        // Reset banner state
        activity.bannerState = AdLoadState.NOT_LOADED
        
        // Update UI to show re-initialization is in progress
        activity.runOnUiThread {
            activity.infoStatus.text = "Ready - Loading Ad Units..."
            activity.infoStatus.setTextColor(activity.getColor(adsmanager.core.R.color.text_green))
        }
        
        // Apply new config in place (no tear-down of the manager).
        activity.memoryMonitor.onConfigurationChanged(config)
        // wildlifeAds is lateinit; if it is unset, this access throws and the catch shows the
        // failure dialog.
        val manager = activity.wildlifeAds
        manager.updateConfig(config)
        // Set only after updateConfig returns, so a failure leaves currentConfig on the old value.
        // bannerState is not restored.
        activity.currentConfig = config
        activity.log("SDK config applied in place successfully")
        
        // Reload ad units
        activity.configurationLoaded = false
        // configurationLoaded is cleared just above, before the reload starts.
        activity.loadAdUnits()
        
        // Update the state
        activity.runOnUiThread {
            activity.refreshState()
        }
        
    } catch (e: Exception) {
        activity.log("💥 SDK re-initialization failed: ${e.message}")
        activity.runOnUiThread {
            activity.showErrorDialog("Re-initialization Failed", "Failed to re-initialize SDK: ${e.message}", "❌")
        }
    }
}
