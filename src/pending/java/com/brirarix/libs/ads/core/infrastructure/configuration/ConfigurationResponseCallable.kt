/*
 * Converts one configuration response wrapper into a GetAdsConfigurationResponse and records its
 * side effects. On success it builds the domain response, saves its ads config, logs the raw
 * payload, stops the shared stopwatch, and reports latency plus a received event. HTTP and network
 * errors are logged, timed and reported as failed latency, then returned as fail responses. The
 * stopwatch and retry count come from the mapper's shared refs, so the stopwatch ref must hold a
 * running Stopwatch before call runs.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

internal class ConfigurationResponseCallable(
        private val mapper: ConfigurationResponseMapper,
        private val response: ConfigurationResponseWrapper
) : Callable<GetAdsConfigurationResponse> {

    /**
     * The when has no else branch, so every wrapper subtype needs a branch here.
     */
    override fun call(): GetAdsConfigurationResponse =
            when (response) {

                is ConfigurationResponseWrapper.Success -> {
                    val configClass = mapper.service.createAdsConfigurationResponseSuccess(response.success)
                    // Persisted before logging and tracking, so the repository holds the new
                    // config even if later reporting throws.
                    mapper.service.adsConfigRepository.save(configClass.adsConfig)
                    mapper.service.log.debug("cads response", mapOf(
                            "type" to LogType.CADS,
                            "response" to mapper.service.gson.toJson(response.success)
                    ))

                    // The ref is loosely typed, so it is cast here; the reported latency covers
                    // the time until this response is handled.
                    val elapsedTime = (mapper.stopwatch.element as Stopwatch).stop().elapsed(TimeUnit.MILLISECONDS)

                    mapper.service.trackCadsLatencySuccessEvent(
                            latency = elapsedTime,
                            parallelProvidersInInitialization = configClass.adsConfig.providerInitialization.maxParallelization,
                            retryCount = mapper.retryCount.element
                    )
                    mapper.service.sendCadsConfigReceivedEvent(configClass.adsConfig)
                    configClass
                }

                is ConfigurationResponseWrapper.HTTPError -> {
                    // Only the error's message is kept; a new Throwable carries it to the log, the
                    // latency event and the fail response.
                    val er = Throwable(response.error.message)
                    mapper.service.log.error("cads get config error", mapOf(
                            "type" to LogType.CADS,
                            "error" to response.error,
                            "httpCode" to response.code
                    ), er)
                    val elapsedTime = (mapper.stopwatch.element as Stopwatch).stop().elapsed(TimeUnit.MILLISECONDS)

                    mapper.service.trackCadsLatencyFailedEvent(
                            latency = elapsedTime,
                            retryCount = mapper.retryCount.element,
                            error = er
                    )
                    GetAdsConfigurationResponseFail(er)
                }

                is ConfigurationResponseWrapper.NetworkError -> {
                    mapper.service.log.error("cads get config error with network error", mapOf<String, Any>(
                            "type" to LogType.CADS,
                            "error" to response.error
                    ), response.error)
                    val elapsedTime = (mapper.stopwatch.element as Stopwatch).stop().elapsed(TimeUnit.MILLISECONDS)

                    mapper.service.trackCadsLatencyFailedEvent(
                            latency = elapsedTime,
                            retryCount = mapper.retryCount.element,
                            error = response.error
                    )
                    // Unlike the HTTP case, the original network error is passed through
                    // unchanged.
                    GetAdsConfigurationResponseFail(response.error)
                }
            }
}
