package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.delivery.AdsBuilder
import io.reactivex.Completable

class InitializeConfigurationReloader(
    private val configurationReloaderService: ConfigurationReloaderService?,
    private val adsBuilder: AdsBuilder
) {
    /**
     * Starts the reloader on subscription; with none set it just completes.
     */
    operator fun invoke(): Completable {
        return Completable.fromCallable {
            configurationReloaderService?.start(adsBuilder)
        }
    }
}
