package adsmanager.core.mediation.levelplay

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig

import android.app.Activity

import com.unity3d.mediation.rewarded.LevelPlayRewardedAd

/**
 * A rewarded ad on LevelPlay: registers itself as the ad's listener and drives its load and show.
 */
internal class LevelPlayRewardedAdapter(
    adUnitConfig: AdUnitConfig,
    val ad: LevelPlayRewardedAd,
    val activity: Activity,
) : LevelPlayFullScreenAdAdapter(adUnitConfig, AdType.REWARDED) {

    init {
        ad.setListener(this)
    }

    override val isReady: Boolean
        get() = ad.isAdReady

    override fun loadInternal() {
        ad.loadAd()
    }

    override fun showInternal(placementId: String, activity: Activity) {
        ad.showAd(activity, placementId)
    }
}
