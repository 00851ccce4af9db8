/*
 * Wraps BannerRotationService.start in a deferred Completable, so it runs only when subscribed.
 */
package com.eldatec.libs.ads.core.domain.banner

import io.reactivex.Completable

class InitializeBannersRotationService(
    private val bannersRotationService: BannerRotationService,
) {

  operator fun invoke(): Completable =
      Completable.fromCallable { bannersRotationService.start() }
}
