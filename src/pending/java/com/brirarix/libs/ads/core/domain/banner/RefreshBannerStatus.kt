package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * A state of the banner rotation. Each state answers a rotation event with the next state.
 */
sealed class RefreshBannerStatus {
    protected val log = Logger(RefreshBannerStatus::class, LoggingPackage.DISPLAY)

    internal abstract fun tryToPerformCache(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus

    internal abstract fun tryToPerformSwap(
        rotatingBannerStrategy: RotatingBannerStrategy,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus

    companion object {
        // The first one is the state a banner starts in.
        fun values(): Array<RefreshBannerStatus> =
            arrayOf(InitialState, Caching, CachingMissedReload, ReadyToSwap, SwapSucceed, SwapFailed)
    }
}
