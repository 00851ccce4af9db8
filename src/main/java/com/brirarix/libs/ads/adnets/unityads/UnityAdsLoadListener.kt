/*
 * Turns Unity Ads load callbacks into a result for an RxJava Single. Each callback logs the ad
 * type and placement, then completes the emitter with either a success or a provider-fail result.
 * A failed load is delivered through onSuccess as a result value, not as an error, so subscribers
 * never get onError from this listener.
 */
package com.brirarix.libs.ads.adnets.unityads

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.unity3d.ads.IUnityAdsLoadListener
import io.reactivex.SingleEmitter

class UnityAdsLoadListener(private val log: Logger,
                           private val adType: AdType,
                           private val emitter: SingleEmitter<AdCacheResult>):
    IUnityAdsLoadListener {

    override fun onUnityAdsAdLoaded(placementId: String?) {
        log.debug("onUnityAdsAdLoaded", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType,
            "placementId" to placementId
        ))
        emitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onUnityAdsFailedToLoad(placementId: String?) {
        log.debug("onUnityAdsFailedToLoad", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType,
            "placementId" to placementId
        ))
        // The failure reason includes both the ad type and the placement id, so it shows which
        // load failed.
        emitter.onSuccess(AdCacheResultProviderFail("UnityAdsFailedToLoad adType:$adType placementId:$placementId"))
    }
}
