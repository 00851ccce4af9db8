/*
 * Narrows the SDK's bid rewarded handler to loading a bid token, checking readiness, showing with
 * a reward id, and swapping listeners.
 */
package com.brirarix.libs.ads.adnets.mintegral

import com.mbridge.msdk.out.RewardVideoListener

interface BidRewardedHandler {
    fun loadFromBid(token: String)

    fun isBidReady(): Boolean

    fun showFromBid(rewardId: String)

    fun setRewardVideoListener(listener: RewardVideoListener)
}
