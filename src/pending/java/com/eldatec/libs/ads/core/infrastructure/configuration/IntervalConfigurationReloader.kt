/*
 * Periodically asks the configuration service whether the builder's applied config is still
 * current, and reloads the builder when it is not. start drives evaluateReloadPolicy from a fixed
 * interval timer. Each tick starts its own independent check, so a slow or failed check does not
 * delay the next one.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.delivery.AdsBuilder
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationErrorResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationReloaderService
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationService
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * The interval defaults to 600 seconds, so the first check runs ten minutes after start and then
 * every ten minutes.
 */
internal class IntervalConfigurationReloader(
    private val configurationService: ConfigurationService,
    private val configurationReloadIntervalInSeconds: Int = 600
) : ConfigurationReloaderService {

    private val log = WildlifeLogging(this, LoggingPackage.CONFIG)

    override fun start(builder: AdsBuilder) {
        // interval waits one full period before its first tick; timeInterval only wraps the tick,
        // and its value is ignored.
        Observable.interval(configurationReloadIntervalInSeconds.toLong(), TimeUnit.SECONDS)
            .timeInterval()
            .subscribe(
                { evaluateReloadPolicy(builder).subscribe() },
                { log.error("error reloading config", mapOf("type" to LogType.CADS_ERROR), it) },
                { log.warning("config reload process has stoped, this should never happen", mapOf("type" to LogType.CADS_ERROR)) }
            )
    }

    /**
     * appliedConfig is read once, when this method is called, and that snapshot is what isLatest
     * compares against.
     */
    override fun evaluateReloadPolicy(builder: AdsBuilder): Completable {
        return Single.just(builder.appliedConfig)
            .flatMap { configurationService.isLatest(it) }
            .flatMapCompletable {
                when (it) {
                    is ConfigurationHasChangedResponse -> {
                        log.debug("config has changed", mapOf("type" to LogType.CADS, "newConfig" to it.adsConfig))
                        // The reload Completable from the builder becomes the result, so its
                        // completion or error ends this check.
                        builder.reloadProxy(it.adsConfig, AdsConfigSource.cads)
                    }
                    is ConfigurationUnChangedResponse -> {
                        log.debug("config unchanged", mapOf("type" to LogType.CADS, "config" to it.adsConfig))
                        Completable.complete()
                    }
                    is ConfigurationErrorResponse -> {
                        log.error("error fetching config", mapOf("type" to LogType.CADS_ERROR), it.error)
                        // Fetch errors finish normally, so one failed check does not emit an error
                        // from the returned Completable.
                        Completable.complete()
                    }
                    else -> throw IllegalStateException("new added class must be handled here")
                }
            }
    }
}
