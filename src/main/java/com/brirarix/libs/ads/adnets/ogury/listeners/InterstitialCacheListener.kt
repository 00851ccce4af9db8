/*
 * Turns Ogury interstitial load callbacks into one cache result for a pending RxJava Single. A
 * successful load emits a success result. A load error emits a provider-failure result that
 * carries the placement id, error code and message. Callbacks this class does not override fall
 * back to the base class, which throws.
 */
package com.brirarix.libs.ads.adnets.ogury.listeners

import com.ogury.core.OguryError
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

class InterstitialCacheListener(
        logger: Logger,
        private val cacheEmitter: SingleEmitter<AdCacheResult>,
        placementId: String
) : InterstitialListener(logger, placementId, AdType.INTERSTITIAL) {

    override fun onAdLoaded() {
        logger.debug("onAdLoaded", args)
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdError(error: OguryError) {
        logger.debug("onAdError",
                args + mapOf(
                        "errorCode" to error.errorCode,
                        "message" to error.message
                ))
        // The failure goes through onSuccess rather than onError, so this Single never errors;
        // subscribers tell success from failure by the result's type.
        cacheEmitter.onSuccess(AdCacheResultProviderFail(
                "Failed to cache interstitial." +
                        " PlacementId: ${placementId}," +
                        " ErrorCode: ${error.errorCode}," +
                        " Message: ${error.message}"
        ))
    }

}
