/*
 * Adapts a WildInterstitialAd to WildFullScreenAdAdapter by forwarding load and show calls to it
 * and registering itself as its listener, so the ad's callbacks return here.
 */
package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.WildAdUnitConfig

import android.app.Activity

class WildInterstitialAdapter(
    adUnitConfig: AdUnitConfig,
    config: WildAdUnitConfig,
    private val ad: WildInterstitialAd,
    private val activity: Activity,
): WildFullScreenAdAdapter(adUnitConfig, AdType.INTERSTITIAL, config) {
    override val isReady: Boolean
        get() = ad.isLoaded

    init {
        // Must run before any load or show, because the ad reports every result through this
        // lateinit listener.
        ad.listener = this
    }

    override fun loadInternal() {
        ad.loadAd()
    }

    override fun showInternal(placementId: String, activity: Activity) {
        ad.showAd(placementId, activity)
    }
}
