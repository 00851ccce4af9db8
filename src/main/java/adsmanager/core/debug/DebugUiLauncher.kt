package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager
import android.app.Activity

/**
 * Service (found through ServiceLoader) that the debug artifact provides to open the debug console.
 * Absent in builds without it.
 */
interface DebugUiLauncher {
    /** Opens the debug console over [activity]. */
    fun show(activity: Activity, adsManager: WildlifeAdsManager)

    /** Called once the SDK is initialized, so the console can show its overlays. */
    fun onSdkInitialized(adsManager: WildlifeAdsManager)
}
