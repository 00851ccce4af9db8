package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * A state of the rotating banner. On each rotation event RotatingBannerStrategy asks the current
 * state to swap, then asks the state that step returned to cache; each step answers the next state.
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
        /**
         * The states in declaration order; a banner with no stored state starts in the first.
         */
        fun values(): Array<RefreshBannerStatus> =
            arrayOf(InitialState, Caching, CachingMissedReload, ReadyToSwap, SwapSucceed, SwapFailed)
    }
}
