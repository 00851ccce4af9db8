/*
 * Factory that builds the default MyTarget helpers: the advertising-id service and the bid
 * handlers for interstitial and rewarded ads. Each call makes a new instance from the arguments it
 * is given and keeps no state of its own.
 */
package com.brirarix.libs.ads.adnets.mytarget

import android.content.Context
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd
import com.brirarix.libs.ads.adnets.mytarget.handlers.BidInterstitialHandler
import com.brirarix.libs.ads.adnets.mytarget.handlers.BidRewardedHandler
import com.brirarix.libs.ads.adnets.mytarget.handlers.DefaultBidInterstitialHandler
import com.brirarix.libs.ads.adnets.mytarget.handlers.DefaultBidRewardedHandler
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.infrastructure.device.DefaultIdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.device.IdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

// Dependency resolver
internal class DefaultDependencyResolver : DependencyResolver {
    override fun getIdForAdvertisingService(context: Context): IdForAdvertisingService {
        return DefaultIdForAdvertisingService(context)
    }

    /**
     * The returned handler receives the ad, the cache emitter and the logger; the resolver keeps
     * none of them.
     */
    override fun createBidInterstitialHandler(
        ad: InterstitialAd,
        cacheEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): BidInterstitialHandler {
        return DefaultBidInterstitialHandler(ad, cacheEmitter, logger)
    }

    /**
     * Works the same way as createBidInterstitialHandler, but wraps a RewardedAd in a
     * DefaultBidRewardedHandler.
     */
    override fun createBidRewardedHandler(
        ad: RewardedAd,
        cacheEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): BidRewardedHandler {
        return DefaultBidRewardedHandler(ad, cacheEmitter, logger)
    }
}
