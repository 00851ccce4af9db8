package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

/**
 * Gives every rewarded callback an empty default, so implementers override only the events they
 * act on. Unhandled events are silently dropped.
 */
interface EmptyRewardedListener : RewardVideoListener {
  override fun onLoadSuccess(ids: MBridgeIds) {
    // Ad ready to be shown
  }

  override fun onVideoLoadSuccess(ids: MBridgeIds) {
    // onVideoLoadSuccess ignored
  }

  override fun onVideoAdClicked(ids: MBridgeIds) {
    // onVideoAdClicked ignored
  }

  override fun onAdShow(ids: MBridgeIds) {
    // Ad displayed
  }

  override fun onAdClose(
    ids: MBridgeIds,
    rewardInfo: RewardInfo
  ) {
    // Ad closed
  }

  override fun onShowFail(
    ids: MBridgeIds,
    failureMessage: String
  ) {
    // Ad failed to show
  }

  override fun onVideoComplete(ids: MBridgeIds) {
    // Video complete
  }

  /**
   * The default ignores load failures, so a listener that needs them must override this.
   */
  override fun onVideoLoadFail(
    ids: MBridgeIds,
    failureMessage: String
  ) {
    // Failed to load ad
  }

  override fun onEndcardShow(ids: MBridgeIds) {
    // onEndcardShow ignored
  }
}
