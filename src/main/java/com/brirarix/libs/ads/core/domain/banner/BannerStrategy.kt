package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposable
import io.reactivex.disposables.CompositeDisposable

/**
 * How BannerService shows a banner once its rotation starts, and what stopping it undoes.
 */
interface BannerStrategy {
    fun startBannerRotation(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerDisposables: CompositeDisposable
    )

    fun stopBannerRotation(bannerDisposable: BannerDisposable)
}
