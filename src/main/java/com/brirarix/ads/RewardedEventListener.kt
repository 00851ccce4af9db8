/*
 * Callbacks for a rewarded ad's lifecycle, where the finish is split by reward; most receive a
 * nullable tag.
 */
package com.brirarix.ads

interface RewardedEventListener {
    fun onRewardedClick(tag: String?)

    fun onRewardedFail(tag: String?)

    fun onRewardedFailedToLoad()

    fun onRewardedFinishWithNoReward(tag: String?)

    fun onRewardedFinishWithReward(tag: String?)

    fun onRewardedReady()

    fun onRewardedViewStart(tag: String?)
}
