/*
 * Groups a banner, its preload transaction and a CompositeDisposable into one value, which
 * BannerDisposableRepository stores per banner id.
 */
package com.brirarix.libs.ads.core.domain.banner.repository

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.Banner
import io.reactivex.disposables.CompositeDisposable

data class BannerDisposable(
    val banner: Banner,
    val bannerPreloadTransaction: BannerPreloadTransaction,
    val compositeDisposable: CompositeDisposable
)
