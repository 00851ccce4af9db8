/*
 * Listens to one InMobi interstitial load and settles the cache Single with a success or a
 * provider fail. The fetch callbacks still reach the handler through HandlerFetchListener.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.SingleEmitter

/**
 * Settles one cache call: a loaded ad is a success (and starts the reward handler's ad
 * unrewarded), a failed load a provider-fail result, never an error.
 */
class InterstitialCacheListener(
    private val cacheEmitter: SingleEmitter<AdCacheResult>,
    handler: InmobiInterstitialHandler,
    private val rewardHandler: InmobiRewardHandler
) : HandlerFetchListener(handler) {

    private val log = Logger(InterstitialCacheListener::class, LoggingPackage.AD_NET)

    override fun onAdLoadSucceeded(interstitial: InMobiInterstitial) {
        log.debug("onAdLoadSucceeded", mapOf("type" to LogType.AD_NET))
        // This runs before onSuccess, so the reward handler has seen the load before any
        // subscriber of the cache result reacts.
        rewardHandler.onAdLoadSucceeded()
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdLoadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        log.debug("onAdLoadFailed", mapOf(
            "type" to LogType.AD_NET,
            "error_message" to status.message,
            "error_code" to status.statusCode
        ))
        // The reason carries both status code and message, in the form "Error code: <code>,
        // message: <message>". The reward handler is not told of a failed load, and the emitter is
        // settled only once per listener.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("Error code: ${status.statusCode}, message: ${status.message}"))
    }
}
