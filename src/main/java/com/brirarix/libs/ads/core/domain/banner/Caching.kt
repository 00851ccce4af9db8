/*
 * Handles the Caching state of banner rotation, in which a preload is still running. Only swap
 * events move it on; a cache request here is logged and ignored.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction

internal object Caching : RefreshBannerStatus() {
    override fun toString(): String = "Caching"

    override fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus {
        log.warning("tryToPerformCache should not be called in Caching state")
        return this
    }

    override fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        // A reload that arrives mid-cache is recorded as CachingMissedReload. Both cache outcomes,
        // success and failure, lead to ReadyToSwap, which checks for a cached ad itself.
        return when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD -> CachingMissedReload
            BannerRotationEvent.CACHE_SUCCESS -> ReadyToSwap
            BannerRotationEvent.CACHE_FAILED -> ReadyToSwap
        }
    }
}
