package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction

/**
 * The outcome of one banner display routine: an ad started showing (Fill) or none did (NoFill).
 */
sealed class DisplayBannerResult {
    abstract val bannerPreloadTransaction: BannerPreloadTransaction

    data class Fill(override val bannerPreloadTransaction: BannerPreloadTransaction) : DisplayBannerResult()

    data class NoFill(override val bannerPreloadTransaction: BannerPreloadTransaction) : DisplayBannerResult()
}
