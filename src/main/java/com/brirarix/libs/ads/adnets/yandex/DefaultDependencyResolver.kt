/*
 * Supplies the Yandex adapter with new listener and handler objects, each built straight from the
 * arguments passed in, with nothing cached or shared between calls. The init and cache listeners
 * receive a SingleEmitter, which delivers one result. The display listeners receive an
 * ObservableEmitter, whose stream can carry several show events before it ends. Each handler pairs
 * an SDK ad object with a cache listener made earlier, so that listener must exist before its
 * handler is created.
 */
package com.brirarix.libs.ads.adnets.yandex

import com.brirarix.libs.ads.adnets.yandex.handlers.DefaultInterstitialHandler
import com.brirarix.libs.ads.adnets.yandex.handlers.DefaultRewardedHandler
import com.brirarix.libs.ads.adnets.yandex.listeners.InitListener
import com.brirarix.libs.ads.adnets.yandex.listeners.InterstitialCacheListener
import com.brirarix.libs.ads.adnets.yandex.listeners.InterstitialDisplayListener
import com.brirarix.libs.ads.adnets.yandex.listeners.RewardedCacheListener
import com.brirarix.libs.ads.adnets.yandex.listeners.RewardedDisplayListener
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal class DefaultDependencyResolver : DependencyResolver {

    /**
     * Each call wraps the given emitter in a new InitListener; DefaultYandexBridge.initializeSdk
     * hands such a listener to MobileAds.initialize.
     */
    override fun createInitListener(emitter: SingleEmitter<InitializationResult>): InitListener {
        return InitListener(emitter)
    }

    override fun createInterstitialCacheListener(
        emitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): InterstitialCacheListener {
        return InterstitialCacheListener(emitter, logger)
    }

    override fun createInterstitialDisplayListener(
        emitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): InterstitialDisplayListener {
        return InterstitialDisplayListener(emitter, logger)
    }

    override fun createRewardedCacheListener(
        emitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): RewardedCacheListener {
        return RewardedCacheListener(emitter, logger)
    }

    override fun createRewardedDisplayListener(
        emitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): RewardedDisplayListener {
        return RewardedDisplayListener(emitter, logger)
    }

    /**
     * The return type is narrowed to DefaultInterstitialHandler, which the override allows because
     * that class must be a subtype of the declared InterstitialHandler.
     */
    override fun createInterstitialHandler(
        ad: InterstitialAd,
        listener: InterstitialCacheListener
    ): DefaultInterstitialHandler {
        return DefaultInterstitialHandler(ad, listener)
    }

    /**
     * The return type is narrowed to DefaultRewardedHandler in the same way, and the same ad and
     * listener are passed through unchanged.
     */
    override fun createRewardedHandler(ad: RewardedAd, listener: RewardedCacheListener): DefaultRewardedHandler {
        return DefaultRewardedHandler(ad, listener)
    }
}
