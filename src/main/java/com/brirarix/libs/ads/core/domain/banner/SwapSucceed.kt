/*
 * Status for a rotation whose last swap succeeded. On a tick the swap step reports a failed
 * display and a missed opportunity and moves to SwapFailed, and refreshBanner then runs
 * SwapFailed's cache step. Request results keep SwapSucceed for the swap step and are handled only
 * by the cache step.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.waterfallHasMAX

internal object SwapSucceed : RefreshBannerStatus() {

    override fun toString(): String = "SwapSucceed"

    override fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus {
        return when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD -> {
                rotatingBannerStrategy.doCache(this, banner, bannerPreloadTransaction, count)
            }
            BannerRotationEvent.CACHE_SUCCESS -> {
                // With MAX in the waterfall a filled request leaves the status at SwapSucceed.
                // Otherwise a fill that left nothing cached requests again, and a cached ad moves
                // the status to ReadyToSwap.
                if (bannerPreloadTransaction.waterfallHasMAX()) {
                    SwapSucceed
                } else if (!banner.hasAdCached()) {
                    rotatingBannerStrategy.doCache(this, banner, bannerPreloadTransaction, count)
                } else {
                    ReadyToSwap
                }
            }
            BannerRotationEvent.CACHE_FAILED -> {
                // We do nothing
                SwapSucceed
            }
        }
    }

    override fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        // Reaching a tick in this status means no ad was cached since the last swap, so the
        // opportunity is logged as failed.
        return if (bannerEvent == BannerRotationEvent.TIME_TO_RELOAD) {
            rotatingBannerStrategy.doLogDisplayFailed(bannerPreloadTransaction)
            SwapFailed
        } else {
            SwapSucceed
        }
    }
}
