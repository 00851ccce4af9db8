package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposable
import io.reactivex.disposables.CompositeDisposable

/**
 * How a shown banner is kept filled: rotated by this SDK or left to another mediation.
 */
interface BannerStrategy {
    fun startBannerRotation(banner: Banner, bannerPreloadTransaction: BannerPreloadTransaction, bannerDisposables: CompositeDisposable)

    fun stopBannerRotation(bannerDisposable: BannerDisposable)
}
