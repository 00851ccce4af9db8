/*
 * Wraps the configuration client's fetch with scheduling, storage and events. Each fetch saves a
 * successful config into adsConfigRepo, emits request, latency and config-received events on the
 * event bus, and turns every error into a fail response. isLatest reuses that fetch and then
 * compares the result through the repo.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.Timer
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationErrorResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.brirarix.libs.ads.core.domain.events.CadsConfigReceivedEvent
import com.brirarix.libs.ads.core.domain.events.CadsLatencyFailedEvent
import com.brirarix.libs.ads.core.domain.events.CadsLatencySuccessEvent
import com.eldatec.libs.ads.core.domain.events.CadsRequestEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Configuration management class that uses grpc as its transport protocol
 */
class GRPCConfigurationService(
        private val grpcConfigurationClient: GRPCConfigurationClient,
        private val eventBus: EventBus,
        private val timer: Timer

) : ConfigurationService {

    private val adsConfigRepo = AdsConfigRepo(2)
    private val log = Logger(this, LoggingPackage.CONFIG)

    override fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        // The start time is read when this method is called, not when the Single is subscribed.
        // Any delay before subscription therefore counts towards the reported latency.
        val startTime = timer.currentTimeMillis()
        return grpcConfigurationClient
                .getAdsConfiguration()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { trackCadsRequestEvent() }
                .doOnSuccess {
                    // The cast holds because the client emits only success responses; failures
                    // arrive as errors instead. The config is saved before any event is sent, so
                    // listeners and isLatest find the new config already stored.
                    val success = it as GetAdsConfigurationResponseSuccess
                    adsConfigRepo.save(success.adsConfig)
                    log.debug("cads response",
                            mapOf("type" to LogType.CADS,
                                    "response" to success.adsConfig))
                    trackCadsLatencySuccessEvent(startTime)
                    sendCadsConfigReceivedEvent(success.adsConfig)
                }
                .onErrorResumeNext {
                    // Every error, including one thrown inside doOnSuccess above, is turned into a
                    // fail response, so the returned Single never signals an error.
                    log.error(
                            "cads get config error",
                            mapOf("type" to LogType.CADS,
                                    "error" to it.toString()),
                            it)
                    trackCadsLatencyFailedEvent(startTime, it)
                    Single.just(GetAdsConfigurationResponseFail(it))
                }
    }

    /**
     * Each check performs a full fetch, with its saving and events, and only then compares. The
     * repo already holds the new config by the time the comparison runs. The else branch only
     * guards against response subtypes added later.
     */
    override fun isLatest(currentAdsConfig: AdsConfig): Single<ConfigChangedResponse> {
        return getAdsConfiguration()
                .flatMap { res ->
                    when (res) {
                        is GetAdsConfigurationResponseSuccess ->
                            if (adsConfigRepo.isDifferentThatCurrent(currentAdsConfig)) {
                                Single.just(ConfigurationHasChangedResponse(res.adsConfig))
                            } else {
                                Single.just(ConfigurationUnChangedResponse(currentAdsConfig))
                            }
                        is GetAdsConfigurationResponseFail ->
                            Single.just(ConfigurationErrorResponse(res.error))
                        else -> throw IllegalStateException("new added class should be handled here")
                    }
                }
    }

    private fun trackCadsRequestEvent() {
        eventBus.onNext(CadsRequestEvent())
    }

    private fun trackCadsLatencySuccessEvent(startTime: Long) {
        // Latency is whatever the timer reports as elapsed since startTime, taken at the moment
        // the success or the failure is handled.
        val latency = timer.elapsedTimeInMillis(startTime)
        eventBus.onNext(CadsLatencySuccessEvent(latency))
    }

    private fun trackCadsLatencyFailedEvent(startTime: Long, error: Throwable) {
        val latency = timer.elapsedTimeInMillis(startTime)
        eventBus.onNext(CadsLatencyFailedEvent(error, latency))
    }

    private fun sendCadsConfigReceivedEvent(adsConfig: AdsConfig) {
        eventBus.onNext(CadsConfigReceivedEvent(adsConfig))
    }

}
