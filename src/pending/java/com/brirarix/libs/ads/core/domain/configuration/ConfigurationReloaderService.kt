package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.delivery.AdsBuilder

import io.reactivex.Completable

interface ConfigurationReloaderService {
    fun start(builder: AdsBuilder)
    /**
     * Completable reports only completion or error, never a value.
     */
    fun evaluateReloadPolicy(builder: AdsBuilder) : Completable
}
