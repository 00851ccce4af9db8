/*
 * Turns Mintegral interstitial load callbacks into an RxJava Single of AdCacheResult, logging each
 * outcome with fixed interstitial, cache and rtb tags. A finished video load and a failed one both
 * resolve the Single through onSuccess, so a load failure reaches subscribers as a value rather
 * than as an error.
 */
package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.mbridge.msdk.out.MBridgeIds
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

class InterstitialCacheEventListener(
    private val cacheEventEmitter: SingleEmitter<AdCacheResult>,
    private val log: Logger
) : EmptyInterstitialListener {

  /**
   * Base log tags shared by both callbacks; each callback adds its own keys with map plus, which
   * builds a new map and leaves this one unchanged.
   */
  private val args = mapOf(
      "adType" to AdType.INTERSTITIAL,
      "type" to LogType.CACHE,
      "rtb" to "true"
  )

  /**
   * The Single resolves on the video load callback; the plain onLoadSuccess keeps the empty
   * default from the parent interface.
   */
  override fun onVideoLoadSuccess(ids: MBridgeIds) {
    val map = args + mapOf(
        "placementId" to ids.placementId,
        "adUnitId" to ids.unitId
    )

    log.debug("onInterstitialLoadSuccess", map)
    cacheEventEmitter.onSuccess(AdCacheResultSuccess())
  }

  override fun onVideoLoadFail(
      ids: MBridgeIds,
      failureMessage: String
  ) {
    val map = args + mapOf("reason" to failureMessage)

    log.warning("onInterstitialLoadFail", map)
    cacheEventEmitter.onSuccess(AdCacheResultProviderFail(failureMessage))
  }

}
