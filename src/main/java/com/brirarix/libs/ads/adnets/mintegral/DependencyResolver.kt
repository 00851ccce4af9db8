/*
 * Declares factories for the four listener kinds that the provider attaches to SDK handlers. Cache
 * listeners receive the SingleEmitter of a cacheBid result, and display listeners receive the
 * ObservableEmitter of a showBid. Each factory binds one emitter and the provider's logger to a
 * listener, so the provider never builds listeners itself, and a different resolver can be passed
 * in to change them.
 */
package com.brirarix.libs.ads.adnets.mintegral

import com.brirarix.libs.ads.adnets.mintegral.listeners.InterstitialCacheEventListener
import com.brirarix.libs.ads.adnets.mintegral.listeners.InterstitialDisplayEventListener
import com.brirarix.libs.ads.adnets.mintegral.listeners.RewardedCacheEventListener
import com.brirarix.libs.ads.adnets.mintegral.listeners.RewardedDisplayEventListener
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

interface DependencyResolver {
    /**
     * Used when a bid is loaded; the returned listener is set on the handler before loadFromBid.
     */
    fun createInterstitialCacheEventListener(
        cacheEventEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): InterstitialCacheEventListener

    /**
     * Used when a bid is shown; it replaces the cache listener on the same handler.
     */
    fun createInterstitialDisplayEventListener(
        displayEventEmitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): InterstitialDisplayEventListener


    fun createRewardedCacheEventListener(
        cacheEventEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): RewardedCacheEventListener

    fun createRewardedDisplayEventListener(
        displayEventEmitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): RewardedDisplayEventListener
}
