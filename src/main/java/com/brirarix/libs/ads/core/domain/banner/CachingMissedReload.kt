/*
 * Handles a cache that is still running after the reload time has already passed. A failed cache
 * is retried at once while a new rotation is queued. A successful cache swaps right away instead
 * of waiting for another reload.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerState

internal object CachingMissedReload : RefreshBannerStatus() {
    override fun toString(): String = "CachingMissedReload"

    override fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus = when (bannerEvent) {
        BannerRotationEvent.CACHE_FAILED -> {
            rotatingBannerStrategy.doLogDisplayFailed(bannerPreloadTransaction)
            // Queues the next rotation as Caching with the same count, so that rotation's events
            // reach the Caching state.
            rotatingBannerStrategy.enqueueRotation(
                banner, bannerPreloadTransaction,
                RefreshBannerState(refreshBannerStatus = Caching, count = count)
            )
            // The status returned by the retrying doCache becomes the result of this call.
            rotatingBannerStrategy.doCache(this, banner, bannerPreloadTransaction, count)
        }
        else -> {
            log.warning("tryToPerformCache should not be called in CachingMissedReload state and not CACHE_FAILED event. Event: $bannerEvent")
            this
        }
    }

    override fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus = when (bannerEvent) {
        BannerRotationEvent.TIME_TO_RELOAD -> {
            log.warning("tryToPerformSwap should not be called in CachingMissedReload state and TIME_TO_RELOAD event")
            this
        }
        // Because the reload was missed, the fresh ad is shown as soon as it is cached.
        BannerRotationEvent.CACHE_SUCCESS -> {
            rotatingBannerStrategy.doSwap(banner, bannerPreloadTransaction, this)
        }
        else -> this
    }
}
