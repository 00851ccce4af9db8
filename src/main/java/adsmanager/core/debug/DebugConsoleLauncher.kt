package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager
import adsmanager.core.debug.autowatch.AutoClose
import android.app.Activity
import android.content.Intent

/** The debug console of debug builds: opens [DebugActivity] on the ads manager it is shown for. */
class DebugConsoleLauncher : DebugUiLauncher {
    override fun show(activity: Activity, adsManager: WildlifeAdsManager) {
        Companion.adsManager = adsManager
        activity.startActivity(Intent(activity, DebugActivity::class.java))
    }

    override fun onSdkInitialized(adsManager: WildlifeAdsManager) {
        Companion.adsManager = adsManager
        DebugFloatingOverlay.showIfEnabled(adsManager)
        DebugEventLogOverlay.showIfEnabled(adsManager)
        DebugAdQualityTagOverlay.showIfEnabled(adsManager)
        AutoClose.startIfEnabled(adsManager)
    }

    companion object {
        /** The manager the console shows; DebugActivity reads it when it is created. */
        @Volatile
        var adsManager: WildlifeAdsManager? = null
    }
}
