/*
 * Holds a banner whose preload attempt has finished, waiting for the reload time to swap the new
 * ad in.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction

internal object ReadyToSwap : RefreshBannerStatus() {
    override fun toString(): String = "ReadyToSwap"

    override fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus {
        // Only the reload case is logged. Cache events are ignored silently and keep ReadyToSwap.
        if (bannerEvent == BannerRotationEvent.TIME_TO_RELOAD) {
            log.warning("tryToPerformCache should not be called in ReadyToSwap state and TIME_TO_RELOAD event")
        }
        return this
    }

    override fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus = when (bannerEvent) {
        BannerRotationEvent.TIME_TO_RELOAD -> {
            // ReadyToSwap is also entered after a failed cache in Caching, so the swap first
            // checks for an actual cached ad. With none, the failure is logged and SwapFailed is
            // returned.
            if (banner.hasAdCached()) {
                rotatingBannerStrategy.doSwap(banner, bannerPreloadTransaction, this)
            } else {
                rotatingBannerStrategy.doLogDisplayFailed(bannerPreloadTransaction)
                SwapFailed
            }
        }
        else -> this
    }
}
