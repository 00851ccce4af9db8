/*
 * Builds each listener directly from its emitter and logger, with no shared state between calls.
 * The provider calls these factories on every cacheBid and every showBid, so each listener is tied
 * to the emitter of exactly one request.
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

class DependencyResolverImpl : DependencyResolver {
    override fun createInterstitialCacheEventListener(
        cacheEventEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): InterstitialCacheEventListener {
        // Each call returns a new interstitial cache listener bound to the emitter of this
        // cacheBid.
        return InterstitialCacheEventListener(cacheEventEmitter, logger)
    }

    override fun createInterstitialDisplayEventListener(
        displayEventEmitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): InterstitialDisplayEventListener {
        // Returns a new interstitial display listener; show events for this showBid flow through
        // displayEventEmitter.
        return InterstitialDisplayEventListener(displayEventEmitter, logger)
    }

    override fun createRewardedCacheEventListener(
        cacheEventEmitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): RewardedCacheEventListener {
        // The rewarded counterpart of the interstitial cache listener, bound to this cacheBid's
        // emitter.
        return RewardedCacheEventListener(cacheEventEmitter, logger)
    }

    override fun createRewardedDisplayEventListener(
        displayEventEmitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): RewardedDisplayEventListener {
        // The rewarded counterpart of the interstitial display listener, bound to this showBid's
        // emitter.
        return RewardedDisplayEventListener(displayEventEmitter, logger)
    }
}
