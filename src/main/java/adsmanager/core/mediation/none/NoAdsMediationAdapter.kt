/*
 * Acts as the mediation adapter when no mediation is configured: initialization does nothing, no
 * banner is created, bulk interstitial and rewarded creation yields empty lists, and requests for
 * a single named ad unit throw.
 */
package adsmanager.core.mediation.none

import adsmanager.core.api.AdError
import adsmanager.core.api.BannerFormat
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildMediationAdapter

/**
 * A no-op mediation adapter for [adsmanager.core.configuration.MediationId.NONE]. It hosts
 * no ad units: ad lists are empty, and any ad-unit request fails explicitly.
 */
internal class NoAdsMediationAdapter : IWildMediationAdapter {
    override val id = MediationId.NONE
    override val version = ""

    override suspend fun initialize() = Unit

    override fun createBannerAd(): IWildBannerAd? = null

    /**
     * Asking for a specific ad unit throws AdError.IncompatibleConfig instead of returning an ad,
     * so callers must not request ad units under this mediation; the list methods below return
     * empty lists instead.
     */
    override fun createInterstitialAd(adUnitId: String): IWildFullScreenAd =
        throw AdError.IncompatibleConfig("mediation NONE has no ad units")

    override fun createRewardedAd(adUnitId: String): IWildFullScreenAd =
        throw AdError.IncompatibleConfig("mediation NONE has no ad units")

    override fun createInterstitialAds(): List<IWildFullScreenAd> = emptyList()

    override fun createRewardedAds(): List<IWildFullScreenAd> = emptyList()
}
