/*
 * Gives the provider a rewarded handler that is the SDK's own bid handler; the inherited SDK
 * methods supply loading, readiness and showing.
 */
package com.brirarix.libs.ads.adnets.mintegral

import android.content.Context

import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.RewardVideoListener

class BidRewardedHandlerImpl(
    context: Context?,
    placement: String?,
    adUnit: String?
) : MBBidRewardVideoHandler(context, placement, adUnit), BidRewardedHandler {
    /**
     * Only delegates to the SDK handler, so the listener set here receives the SDK's load and
     * display events.
     */
    override fun setRewardVideoListener(listener: RewardVideoListener) {
        super.setRewardVideoListener(listener)
    }
}
