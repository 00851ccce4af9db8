package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.delivery.AdsBuilder
import io.reactivex.Completable

class InitializeConfigurationReloader(
    private val configurationReloaderService: ConfigurationReloaderService?,
    private val adsBuilder: AdsBuilder
) {
    operator fun invoke(): Completable {
        // Deferred: start runs only on subscription, and a null service just completes.
        return Completable.fromCallable {
            configurationReloaderService?.start(adsBuilder)
        }
    }
}
