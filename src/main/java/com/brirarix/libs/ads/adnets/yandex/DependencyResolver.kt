/*
 * Declares the factory through which the Yandex adapter gets its listeners and handlers;
 * DefaultDependencyResolver is its shown implementation. The init and cache listeners take a
 * SingleEmitter, so each delivers one result to whoever awaits initialization or caching. The
 * display listeners take an ObservableEmitter, whose type allows a series of show events before
 * completion. A handler is made from an SDK ad together with its cache listener, so the cache
 * listener has to be created first and then passed in.
 */
package com.brirarix.libs.ads.adnets.yandex

import com.brirarix.libs.ads.adnets.yandex.handlers.InterstitialHandler
import com.brirarix.libs.ads.adnets.yandex.handlers.RewardedHandler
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

internal interface DependencyResolver {

    fun createInitListener(emitter: SingleEmitter<InitializationResult>): InitListener

    fun createInterstitialCacheListener(
        emitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): InterstitialCacheListener

    fun createInterstitialDisplayListener(
        emitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): InterstitialDisplayListener

    fun createRewardedCacheListener(
        emitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): RewardedCacheListener

    fun createRewardedDisplayListener(
        emitter: ObservableEmitter<AdShowEvent>,
        logger: Logger
    ): RewardedDisplayListener

    /**
     * The declared result is the interface type; DefaultDependencyResolver returns
     * DefaultInterstitialHandler here and DefaultRewardedHandler below.
     */
    fun createInterstitialHandler(ad: InterstitialAd, listener: InterstitialCacheListener): InterstitialHandler

    fun createRewardedHandler(ad: RewardedAd, listener: RewardedCacheListener): RewardedHandler
}
