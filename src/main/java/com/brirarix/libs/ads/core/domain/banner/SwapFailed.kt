/*
 * Status for a tick that found no ad ready to swap. Its swap step only logs and stays SwapFailed.
 * Its cache step saves Caching with the count and queues the next tick with the configured delay,
 * then starts a new request, so ticks keep coming whether or not the request answers.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerState

internal object SwapFailed : RefreshBannerStatus() {

    override fun toString(): String = "SwapFailed"

    override fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        log.warning("tryToPerformSwap should not be called in SwapFailed state")
        return SwapFailed
    }

    override fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus {
        rotatingBannerStrategy.enqueueRotation(
            banner, bannerPreloadTransaction, RefreshBannerState(Caching, count)
        )
        return rotatingBannerStrategy.doCache(this, banner, bannerPreloadTransaction, count)
    }
}
