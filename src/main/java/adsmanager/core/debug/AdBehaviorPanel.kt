package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager

/** The **Ad Behavior** panel: the forced ad behavior armed for the full-screen shows and its last outcome, over the debug Activity. */
internal object AdBehaviorPanel {
    fun showIfEnabled(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        if (!DebugPreferences.isAdBehaviorEnabled(activity)) return
        showTextPanel(activity, "Ad Behavior\n" + "armed=${SdkDebugHooks.armedAdBehavior.label}\nlast=${SdkDebugHooks.lastForcedAdBehaviorOutcome ?: "-"}")
    }
}
