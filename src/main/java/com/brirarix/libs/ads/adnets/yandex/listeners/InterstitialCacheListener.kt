/*
 * Reports the outcome of one interstitial load to a Single: a success result when the ad loads, or
 * a provider failure result carrying the error text.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.yandex.mobile.ads.common.AdRequestError
import io.reactivex.SingleEmitter

class InterstitialCacheListener(
    private val emitter: SingleEmitter<AdCacheResult>,
    private val logger: Logger
) : EmptyInterstitialListener {

    /**
     * These log fields are shared by both callbacks; the failure path adds a reason key to a copy.
     */
    private val logArgs = mapOf(
        "adType" to AdType.INTERSTITIAL,
        "type" to LogType.CACHE
    )

    override fun onAdLoaded() {
        logger.debug("onAdLoaded", logArgs)
        emitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        logger.debug("onAdFailedToLoad", logArgs + ("reason" to error))

        val errorResult = AdCacheResultProviderFail(error.toString())
        // Failure goes through onSuccess, not onError, so the Single never errors and subscribers
        // must check the result type.
        emitter.onSuccess(errorResult)
    }

}
