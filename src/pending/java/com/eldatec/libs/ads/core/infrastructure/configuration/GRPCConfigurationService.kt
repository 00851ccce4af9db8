/*
 * Fetches the ads configuration over a gRPC client, stores each successful result in a local repo,
 * and reports request and latency events on the event bus. getAdsConfiguration always completes
 * with a response object rather than an error, because failures are logged and wrapped as a fail
 * response. isLatest builds on that call: the fetch saves the new config into the repo first, and
 * the repo then compares it against the config the caller has applied.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationErrorResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationService
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.events.CadsLatencyFailedEvent
import com.eldatec.libs.ads.core.domain.events.CadsLatencySuccessEvent
import com.eldatec.libs.ads.core.domain.events.CadsRequestEvent
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class GRPCConfigurationService(
    private val grpcConfigurationClient: GRPCConfigurationClient,
    private val eventBus: EventBus,
    private val timer: Timer
) : ConfigurationService {

    /**
     * Holds the most recently fetched config; isLatest reads it right after getAdsConfiguration
     * has saved into it.
     */
    private val adsConfigRepo = AdsConfigRepo(2)
    private val log = WildlifeLogging(this, LoggingPackage.CONFIG)

    override fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        // Read when the Single is built, not when it is subscribed, so the reported latency counts
        // from this call.
        val startTime = timer.currentTimeMillis()
        return grpcConfigurationClient.getAdsConfiguration()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { trackCadsRequestEvent() }
            .doOnSuccess {
                val adsConfig = (it as GetAdsConfigurationResponseSuccess).adsConfig
                // Saving here, before isLatest's flatMap runs, is what lets the repo compare
                // against the freshly fetched config.
                adsConfigRepo.save(adsConfig)
                log.debug("cads response", mapOf("type" to LogType.CADS, "response" to adsConfig))
                trackCadsLatencySuccessEvent(startTime, adsConfig)
            }
            .onErrorResumeNext {
                log.error("cads get config error", mapOf("type" to LogType.CADS, "error" to "$it"), it)
                trackCadsLatencyFailedEvent(startTime, it)
                Single.just(GetAdsConfigurationResponseFail(it))
            }
    }

    /**
     * Maps the fetch outcome to changed, unchanged or error; an unchanged result echoes the
     * caller's own config back rather than the fetched one.
     */
    override fun isLatest(currentAdsConfig: AdsConfig): Single<ConfigChangedResponse> {
        return getAdsConfiguration().flatMap {
            when (it) {
                is GetAdsConfigurationResponseSuccess -> if (adsConfigRepo.isDifferentThatCurrent(currentAdsConfig)) {
                    Single.just(ConfigurationHasChangedResponse(it.adsConfig))
                } else {
                    Single.just(ConfigurationUnChangedResponse(currentAdsConfig))
                }
                is GetAdsConfigurationResponseFail -> Single.just(ConfigurationErrorResponse(it.error))
                else -> throw IllegalStateException("new added class should be handled here")
            }
        }
    }

    private fun trackCadsRequestEvent() {
        eventBus.onNext(CadsRequestEvent())
    }

    /**
     * Latency is timer.elapsedTimeInMillis from the start time captured in getAdsConfiguration.
     */
    private fun trackCadsLatencySuccessEvent(startTime: Long, adsConfig: AdsConfig) {
        eventBus.onNext(CadsLatencySuccessEvent(timer.elapsedTimeInMillis(startTime)))
    }

    private fun trackCadsLatencyFailedEvent(startTime: Long, error: Throwable) {
        eventBus.onNext(CadsLatencyFailedEvent(error, timer.elapsedTimeInMillis(startTime)))
    }
}
