/*
 * Declares the factory through which the HyprMX adapter obtains its listeners, placement handlers
 * and banners, each bound to the RxJava emitter or logger that the caller supplies;
 * DefaultDependencyResolver is the implementation shown.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import android.content.Context

import com.hyprmx.android.sdk.placement.Placement
import com.brirarix.libs.ads.adnets.hyprmx.listeners.InitListener
import com.brirarix.libs.ads.adnets.hyprmx.listeners.PlacementCacheListener
import com.brirarix.libs.ads.adnets.hyprmx.listeners.PlacementDisplayListener
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.infrastructure.log.Logger

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal interface DependencyResolver {

    /**
     * Initialization reports a single result, so a SingleEmitter is used.
     */
    fun createInitListener(emitter: SingleEmitter<InitializationResult>): InitListener

    /**
     * Caching also finishes once with one result.
     */
    fun createPlacementCacheListener(
        emitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ): PlacementCacheListener

    /**
     * Display uses an ObservableEmitter because showing an ad can produce several events, each
     * tagged with the ad type.
     */
    fun createPlacementDisplayListener(
        emitter: ObservableEmitter<AdShowEvent>, adType: AdType,
        logger: Logger
    ): PlacementDisplayListener

    fun createPlacementHandler(
        ad: Placement,
        listener: PlacementCacheListener
    ): PlacementHandler

    fun createHyprBanner(
        context: Context,
        bridge: HyprBridge,
        emitter: ObservableEmitter<AdShowEvent>,
        placementId: String,
        logger: Logger
    ): HyprBanner
}
