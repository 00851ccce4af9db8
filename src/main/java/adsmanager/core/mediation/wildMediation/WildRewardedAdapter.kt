/*
 * Exposes a WildRewardedAd through the full-screen adapter base as a rewarded ad, registering
 * itself as the ad's listener and delegating loading and showing to it.
 */
package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.WildAdUnitConfig

import android.app.Activity

class WildRewardedAdapter(
    adUnitConfig: AdUnitConfig,
    config: WildAdUnitConfig,
    private val ad: WildRewardedAd,
    private val activity: Activity
) : WildFullScreenAdAdapter(adUnitConfig, AdType.REWARDED, config) {

    init {
        ad.setListener(this)
    }

    /**
     * Readiness comes straight from the ad's isLoaded flag.
     */
    override val isReady: Boolean get() = ad.isLoaded

    override fun loadInternal() {
        ad.loadAd()
    }

    override fun showInternal(placementId: String, activity: Activity) {
        ad.showAd(placementId, activity)
    }
}
