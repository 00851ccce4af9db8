/*
 * Turns Mintegral interstitial display callbacks into a stream of AdShowEvent values on an RxJava
 * ObservableEmitter, logging each with fixed display, interstitial and rtb tags. Show, close and
 * click each emit one event and leave the stream open. Only a show failure ends it, emitting an
 * error event and then completing.
 */
package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

class InterstitialDisplayEventListener(
    private val displayEventEmitter: ObservableEmitter<AdShowEvent>,
    private val log: Logger
) : EmptyInterstitialListener {

  private val args = mapOf(
      "type" to LogType.DISPLAY,
      "adType" to AdType.INTERSTITIAL,
      "rtb" to "true"
  )

  override fun onAdShow(ids: MBridgeIds) {
    log.debug("onAdShow", args)
    displayEventEmitter.onNext(AdShowEvent.viewStarted())
  }

  override fun onAdClose(
    ids: MBridgeIds,
    rewardInfo: RewardInfo
  ) {
    // The close log records whether the reward info reports a complete view, but the emitted close
    // event carries no such detail.
    log.debug("onAdClose", args + ("isCompleteView" to rewardInfo.isCompleteView))
    displayEventEmitter.onNext(AdShowEvent.viewClosed())
  }

  override fun onShowFail(
      ids: MBridgeIds,
      failureMessage: String
  ) {
    log.warning("onShowFail", args + ("reason" to failureMessage))
    // The error event goes out before onComplete because an emitter stops delivering items once it
    // has completed.
    displayEventEmitter.onNext(AdShowEvent.viewError("FailedToDisplayInterstitial, Failure: $failureMessage"))
    displayEventEmitter.onComplete()
  }

  override fun onVideoAdClicked(ids: MBridgeIds) {

    // Only the click log adds placement and unit ids from the callback; the other callbacks log
    // just the shared tags.
    val map = args + mapOf(
        "placementId" to ids.placementId,
        "adUnitId" to ids.unitId
    )

    log.debug("onVideoAdClicked", map)
    displayEventEmitter.onNext(AdShowEvent.viewClicked())
  }
}
