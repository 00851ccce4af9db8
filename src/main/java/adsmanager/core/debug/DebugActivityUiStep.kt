/*
 * Runs one of twelve fixed UI steps on a DebugActivity, chosen by the classId given at
 * construction, or an ad-unit refresh for any other id. The configuration steps repopulate the
 * configuration UI and set activity flags. Steps 4 and 8 post a new DebugActivityUiStep with id 6
 * or 9 to the main looper after 100 ms, and that later step clears isPopulatingUI. The fallback
 * branch asks wildlifeAds about each entry in adUnitStates and redraws its card.
 */
package adsmanager.core.debug

import adsmanager.core.configuration.WildAdsConfig
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Any id outside 0 to 11, such as 12 or -1, runs the ad-unit refresh branch.
 */
class DebugActivityUiStep(
    private val activity: DebugActivity,
    private val classId: Int
) : Runnable {

    override fun run() {
        when (classId) {
            0 -> DebugActivity.r8lambdaXRjc9A6bDSWPHkB_ruUmrY6rxnM(
                activity
            )
            1 -> DebugActivity.r8lambdavm2bttBKplj1o8tKx9t5pXA0E9o(
                activity
            )
            2 -> DebugActivity.r8lambdaW4Up_zcy5jICaB64YS_0xGvJ5GA(
                activity
            )
            3 -> {
                // configurationLoaded is set only after populateConfigurationUI returns; if
                // population throws, the flag stays unchanged and nothing is logged.
                activity.populateConfigurationUI()
                activity.configurationLoaded = true
                activity.log("📈 Configuration loaded and UI populated")
            }
            // isPopulatingUI is cleared 100 ms after this step runs, by step 6, not here.
            4 -> Handler(Looper.getMainLooper())
                .postDelayed(
                    DebugActivityUiStep(
                        activity,
                        6
                    ), 100L)
            5 -> {
                val newConfig = WildAdsConfig(true)

                activity.currentConfig = newConfig
                activity.populateConfigurationUI()
                activity.configurationLoaded = true
            }
            6 -> activity.isPopulatingUI = false
            7 -> {
                activity.populateConfigurationUI()
                activity.hasConfigurationChanges = false
                activity.applyChangesButton.visibility = View.GONE
                activity.showToast("✅ Configuration refreshed from manager!")
            }
            8 -> Handler(Looper.getMainLooper())
                .postDelayed(
                    DebugActivityUiStep(
                        activity,
                        9
                    ), 100L)
            9 -> activity.isPopulatingUI = false
            10 -> activity.updateBannerButtonState()
            11 -> {
                activity.updateBannerButtonState()
                activity.showToast("✅ SDK re-initialized successfully!")
            }
            else -> {
                for ((_, state) in activity.adUnitStates) {
                    val adType = state.adType
                    val adUnitId = state.adUnitId
                    // The check depends on the enum ordinal. Ordinal 0 uses the interstitial check
                    // and 1 the rewarded check. Ordinal 2 always yields false. Any other ordinal
                    // throws, which stops the loop for the remaining units.
                    val isLoaded = when (
                        adType.ordinal) {
                        0 -> activity.wildlifeAds.isInterstitialAdUnitLoaded(adUnitId)
                        1 -> activity.wildlifeAds.isRewardedAdUnitLoaded(adUnitId)
                        2 -> false
                        else -> throw
                        NoWhenBranchMatchedException(
                        )
                    }
                    state.isLoaded = isLoaded
                    // Revenue and network are read only for loaded units. An unloaded unit, for
                    // example ordinal 2, gets both set to null, so earlier values are cleared.
                    if (isLoaded) {
                        val info = activity.wildlifeAds.getWildAdInfoForAd(
                            adUnitId,
                            state.adType
                        )
                        state.revenue = info?.revenue
                        state.networkName = info?.adNetwork?.toString()
                    } else {
                        state.revenue = null
                        state.networkName = null
                    }
                    activity.updateAdUnitCard(state)
                }
            }
        }
    }
}
