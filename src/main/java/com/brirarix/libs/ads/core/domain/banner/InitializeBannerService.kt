package com.brirarix.libs.ads.core.domain.banner

import io.reactivex.Completable

/**
 * Starts the banner service on subscription.
 */
class InitializeBannerService(private val bannerService: BannerService) {
    operator fun invoke(): Completable = Completable.fromCallable { bannerService.start() }
}
