/*
 * Runs the startup initializers one after another as a single Completable chain. The order is
 * providers, auctions, waterfalls, configuration reloader, event listeners, one-time ad, then
 * banner rotation. Each step is subscribed only after the previous one completes. An error skips
 * all remaining steps, is logged, and is then passed on to the subscriber.
 */
package com.eldatec.libs.ads.core.actions

import com.eldatec.libs.ads.core.domain.InitializeWaterfalls
import com.eldatec.libs.ads.core.domain.auctions.InitializeAuctions
import com.eldatec.libs.ads.core.domain.banner.InitializeBannersRotationService
import com.eldatec.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.eldatec.libs.ads.core.domain.onetimead.InitializeOneTimeAd
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable

class Start(
        val initializeWaterfalls: InitializeWaterfalls,
        val initializeAuctions: InitializeAuctions,
        val initializeProviders: InitializeProviders,
        val initializeConfigurationReloader: InitializeConfigurationReloader,
        val initializeOneTimeAd: InitializeOneTimeAd,
        val initializeEventListeners: InitializeEventListeners,
        val initializeBannersRotationService: InitializeBannersRotationService
) {

    private val log = WildlifeLogging(this, LoggingPackage.SETUP)

    fun invoke(): Completable {
        // Providers come first so the later initializers run after provider setup; individual
        // provider failures are swallowed inside InitializeProviders and never stop this chain.
        return initializeProviders.invoke()
                .andThen(initializeAuctions.invoke())
                .andThen(initializeWaterfalls.invoke())
                .andThen(initializeConfigurationReloader.invoke())
                .andThen(initializeEventListeners.invoke())
                .andThen(initializeOneTimeAd.invoke())
                .andThen(initializeBannersRotationService.invoke())
                .doOnError { error->
                    log.error("error on start initializers", mapOf("type" to LogType.ANALYTICS_ERROR, "error" to error),error)
                }
    }
}
