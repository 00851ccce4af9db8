package com.brirarix.libs.ads.adnets.vungle

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.vungle.warren.Vungle
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Loads a won bid: its placement and markup are kept for the ad type (hasBidCache and showBid read
 * them) and the SDK loads the markup; its load listener gives the result. Banner bids, and bids
 * before the SDK has initialized, fail at once.
 */
internal class VungleProviderCacheBidSubscribe(
    private val provider: VungleProvider,
    private val cacheBidParams: CacheBidParams
) : SingleOnSubscribe<AdCacheResult> {

    override fun subscribe(emitter: SingleEmitter<AdCacheResult>) {
        provider.log.debug("cacheBid", mapOf("type" to LogType.AD_NET, "cacheBidParams" to cacheBidParams))
        val adType = cacheBidParams.adType
        when {
            adType == AdType.BANNER || adType == AdType.NATIVE ->
                emitter.onSuccess(AdCacheResultProviderFail(BANNERS_NOT_SUPPORTED))
            !provider.isInitialized() ->
                emitter.onSuccess(AdCacheResultProviderFail(VUNGLE_NOT_INITIALIZED))
            else -> {
                provider.rtbPlacements[adType] = Placement(cacheBidParams.placementId, cacheBidParams.payload)
                Vungle.loadAd(cacheBidParams.placementId, cacheBidParams.payload, null, VungleLoadListener(emitter))
            }
        }
    }
}
