/*
 * Contract for building the MyTarget helpers, so that the code using them can be handed other
 * implementations; DefaultDependencyResolver supplies the standard ones.
 */
package com.brirarix.libs.ads.adnets.mytarget

import android.content.Context
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd
import com.brirarix.libs.ads.adnets.mytarget.handlers.BidInterstitialHandler
import com.brirarix.libs.ads.adnets.mytarget.handlers.BidRewardedHandler
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.infrastructure.device.IdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

internal interface DependencyResolver {
    fun getIdForAdvertisingService(context: Context): IdForAdvertisingService
    /**
     * The handler is bound to one ad and to the cache emitter that its load result should settle.
     */
    fun createBidInterstitialHandler(
        ad: InterstitialAd,
        cacheEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): BidInterstitialHandler

    fun createBidRewardedHandler(
        ad: RewardedAd,
        cacheEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): BidRewardedHandler
}
