package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager

/** The **Banner Monitor** panel: the banner on screen and its floor, over the debug Activity. */
internal object BannerMonitorPanel {
    fun showIfEnabled(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        if (!DebugPreferences.isBannerMonitorEnabled(activity)) return
        showTextPanel(activity, "Banner Monitor\n" + "size=${adsManager.getDisplayedBannerSize()}\n${adsManager.mediation.bannerBidFloorDebugSnapshot ?: ""}")
    }
}
