package com.brirarix.libs.ads.core.domain.banner

import io.reactivex.Completable

/**
 * Starts the banner service when subscribed.
 */
class InitializeBannerService(private val bannerService: BannerService) {
    operator fun invoke(): Completable = Completable.fromAction { bannerService.start() }
}
