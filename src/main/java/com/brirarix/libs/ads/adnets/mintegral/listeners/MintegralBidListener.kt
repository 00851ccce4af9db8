/*
 * Adapts Mintegral bid callbacks to an RxJava Maybe of MintegralBidResponse, logging each result
 * with cache, rtb, ad type, placement and unit id tags. A successful bid emits the response
 * wrapped with those ids. A failed bid completes the Maybe empty, so subscribers see no bid
 * instead of an error.
 */
package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.brirarix.libs.ads.adnets.mintegral.MintegralBidResponse
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.MaybeEmitter

internal class MintegralBidListener(
    private val responseEmitter: MaybeEmitter<MintegralBidResponse>,
    adType: AdType,
    private val placementId: String,
    private val adUnitId: String,
    private val log: Logger
) : BidListennning {

  /**
   * adType is used only here, so it is a plain constructor parameter rather than a stored
   * property.
   */
  private val args = mapOf(
      "type" to LogType.CACHE,
      "rtb" to "true",
      "adType" to adType,
      "placementId" to placementId,
      "adUnitId" to adUnitId
  )

  override fun onFailed(failureMessage: String?) {
    // A null failure message is logged as a fixed fallback string, so the reason key always has a
    // value.
    val map = args + ("reason" to (failureMessage ?: "mintegral-provider-unknown-error"))

    log.warning("onFailed", map)
    responseEmitter.onComplete()
  }

  override fun onSuccessed(bidResponse: BidResponsed) {

    val map = args + ("bidResponse" to bidResponse)

    log.debug("onSuccessed", map)

    responseEmitter.onSuccess(MintegralBidResponse(bidResponse, placementId, adUnitId))
  }
}
