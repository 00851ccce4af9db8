package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.delivery.AdsBuilder
import io.reactivex.Completable

/**
 * Reloads the ads configuration while the SDK runs, and rebuilds the SDK through the builder when
 * the configuration changed.
 */
interface ConfigurationReloaderService {
    fun start(builder: AdsBuilder)

    fun evaluateReloadPolicy(builder: AdsBuilder): Completable
}
