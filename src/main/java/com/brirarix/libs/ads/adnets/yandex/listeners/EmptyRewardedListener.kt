/*
 * Gives every rewarded callback, including onRewarded, an empty default body, so cache and display
 * listeners override only the events they handle while all others do nothing.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

interface EmptyRewardedListener: RewardedAdEventListener {
    override fun onAdLoaded() {}
    override fun onAdFailedToLoad(error: AdRequestError) {}
    override fun onAdShown() {}
    override fun onAdDismissed() {}
    override fun onRewarded(reward: Reward) {}
    override fun onLeftApplication() {}
    override fun onReturnedToApplication() {}
}
