/*
 * Reloads the configuration from the activity's manager and repopulates the UI on the main thread.
 * If no manager is set, or it returns null, it uses WildAdsConfig(true) instead.
 */
package adsmanager.core.debug

import adsmanager.core.configuration.WildAdsConfig

internal suspend fun performConfigurationRefresh(activity: DebugActivity) {
    try {
        activity.log("Starting configuration refresh from manager...")
        
        // Stays raised for the whole refresh. The finally block clears it with a post queued after
        // the populate post.
        activity.isPopulatingUI = true
        
        // Load current configuration from the manager; wildlifeAds is lateinit and may not be set yet
        val manager = try {
            activity.wildlifeAds
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        
        val config = if (manager != null) {
            manager.refreshConfigFromManager() ?: WildAdsConfig(true)
        } else {
            WildAdsConfig(true)
        }
        
        activity.currentConfig = config
        activity.log("Configuration refreshed successfully")
        
        activity.runOnUiThread {
            activity.populateAllFields()
            activity.setupListeners()
            activity.showRefreshSuccessDialog()
        }
        
    } catch (e: Exception) {
        // Any failure in the steps above ends here and shows a dialog. The flag is still cleared.
        activity.log("💥 Configuration refresh failed: ${e.message}")
        activity.runOnUiThread {
            activity.showErrorDialog("Refresh Failed", "Failed to refresh configuration: ${e.message}", "❌")
        }
    } finally {
        activity.runOnUiThread {
            activity.isPopulatingUI = false
        }
    }
}
