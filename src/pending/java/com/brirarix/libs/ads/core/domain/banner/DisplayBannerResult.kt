package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction

sealed class DisplayBannerResult(val bannerPreloadTransaction: BannerPreloadTransaction) {
    class Fill(adTransaction: BannerPreloadTransaction) : DisplayBannerResult(adTransaction)

    class NoFill(adTransaction: BannerPreloadTransaction) : DisplayBannerResult(adTransaction)
}
