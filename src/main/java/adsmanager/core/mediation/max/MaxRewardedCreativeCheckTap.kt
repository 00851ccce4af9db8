/*
 * Extends `MaxCreativeCheckTap` to rewarded listeners, forwarding `onUserRewarded` unchanged to
 * the wrapped listener on top of the base tap's behaviour.
 */
package adsmanager.core.mediation.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedCreativeCheckTap(
    private val wrapper: MaxRewardedAdListener,
    onRawAdLoaded: (MaxAd) -> Unit,
) : MaxCreativeCheckTap(wrapper, onRawAdLoaded), MaxRewardedAdListener {
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) = wrapper.onUserRewarded(ad, reward)
}
