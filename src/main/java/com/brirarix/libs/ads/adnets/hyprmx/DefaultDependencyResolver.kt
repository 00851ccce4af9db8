/*
 * Builds the HyprMX adapter's collaborators: listeners that pass SDK callbacks into RxJava
 * emitters, a handler that wraps a placement together with its cache listener, and a banner view.
 * Each call returns a new object, and the resolver keeps no state between calls.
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

internal class DefaultDependencyResolver : DependencyResolver {

    override fun createInitListener(emitter: SingleEmitter<InitializationResult>) =
        InitListener(emitter)

    override fun createPlacementCacheListener(
        emitter: SingleEmitter<AdCacheResult>,
        logger: Logger
    ) = PlacementCacheListener(emitter, logger)

    override fun createPlacementDisplayListener(
        emitter: ObservableEmitter<AdShowEvent>, adType: AdType,
        logger: Logger
    ) = PlacementDisplayListener(emitter, adType, logger)

    /**
     * The cache listener is handed to the handler, which attaches it to the placement only when
     * load() is called.
     */
    override fun createPlacementHandler(
        ad: Placement,
        listener: PlacementCacheListener
    ) = DefaultPlacementHandler(
        ad,
        listener
    )

    /**
     * The SDK banner view for the given placement id comes from the bridge that is passed in, so
     * the banner wraps whatever view that HyprBridge builds.
     */
    override fun createHyprBanner(
        context: Context,
        bridge: HyprBridge,
        emitter: ObservableEmitter<AdShowEvent>,
        placementId: String,
        logger: Logger
    ) = HyprBanner(
        context,
        bridge.createBannerAd(context, placementId),
        emitter
    )
}
