/*
 * Pulls a MaxReward out of a rewarded ad by reflection and passes it to the app's
 * MaxRewardedAdListener. extractReward first finds the MediationAdapterBase held by the ad, then
 * the reward inside that adapter, using two md values from the params' config. extractListener and
 * deliverReward take the listener and the ad from references held by the params. The companion
 * builds an interceptor only when three AppLovin classes can be found by name.
 */
package p.haeg.adnetworks

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapters.MediationAdapterBase

class MaxRewardedInterceptor(
    mediationRewardInterceptorParams: AdPayload<MaxRewardedAdListener>,
) : PendingAd<MaxRewardedAdListener, MaxReward>(
    mediationRewardInterceptorParams
) {


    override fun extractReward(ad: Any): MaxReward? {
        val parameters = getParams().getMdConfig()
        // The reward is read from the mediation adapter held by the ad
        val maxAdapter =
            ReflectionUtils.findObject(
                ReflectionTarget.UNCACHEABLE,
                MediationAdapterBase::class.java,
                ad,
                parameters.getAdapterMd()
            )
        // maxAdapter comes from the first lookup and may be null; it is passed on unchanged as the
        // object to search.
        return ReflectionUtils.findObject(
            ReflectionTarget.UNCACHEABLE,
            MaxReward::class.java,
            maxAdapter,
            parameters.getRewardMd()
        )
    }

    override fun extractListener(ad: Any): MaxRewardedAdListener? {
        return getParams().getListenerReference()?.get() as MaxRewardedAdListener?
    }

    override fun deliverReward(rewardListener: MaxRewardedAdListener?, rewardItem: MaxReward?) {
        // Without a reward nothing is delivered, so onUserRewarded is never called with a null
        // reward.
        if (rewardItem == null) return

        // If the ad reference has been cleared, or holds something other than a MaxAd, no reward
        // is delivered.
        getParams().getAdReference().get()?.let {
            if (it is MaxAd) {
                rewardListener?.onUserRewarded(it, rewardItem)
            }
        }
    }

    companion object RewardedFactory {
        fun createIfAvailable(mediationRewardInterceptorParams: AdPayload<MaxRewardedAdListener>): MaxRewardedInterceptor? {
            // Checks an adapter listener class, the reward class and the adapter base class. If
            // any of them is missing, the result is null instead of an interceptor.
            return if (ClassAvailability.isAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener") &&
                ClassAvailability.isAvailable("com.applovin.mediation.MaxReward") &&
                ClassAvailability.isAvailable("com.applovin.mediation.adapters.MediationAdapterBase")
            ) {
                MaxRewardedInterceptor(mediationRewardInterceptorParams)
            } else {
                null
            }
        }
    }
}
