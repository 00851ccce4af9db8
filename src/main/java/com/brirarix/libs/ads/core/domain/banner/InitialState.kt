/*
 * First state of a banner's refresh cycle. A reload requests the first cache. A cache success
 * moves to ReadyToSwap in the cache path, or swaps at once in the swap path. A startup cache
 * failure restarts the cycle.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction

internal object InitialState : RefreshBannerStatus() {
    override fun toString(): String = "InitialState"

    override fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus = when (bannerEvent) {
        BannerRotationEvent.TIME_TO_RELOAD -> {
            // Starts caching. The status doCache returns is not used, so the state stays
            // InitialState until a cache event arrives.
            rotatingBannerStrategy.doCache(
                this,
                banner,
                bannerPreloadTransaction,
                count
            )
            this
        }
        BannerRotationEvent.CACHE_SUCCESS -> ReadyToSwap
        // banner fail to cache on start up
        // restart the refresh cycle
        BannerRotationEvent.CACHE_FAILED -> {
            rotatingBannerStrategy.doLogDisplayFailed(bannerPreloadTransaction)
            // The failure is logged before the cycle restarts with the same count.
            rotatingBannerStrategy.doRestartRefresh(banner, bannerPreloadTransaction, count)
            this
        }
    }

    override fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus = when (bannerEvent) {
        BannerRotationEvent.CACHE_SUCCESS -> {
            // Swaps only when the banner holds a cached ad. Otherwise the display failure is
            // logged and the state becomes SwapFailed.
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
