/*
 * Marks mediation params as a rewarded interstitial and hands them to RewardedAdCreator. Only
 * AdMob and GAM are accepted, and each requires a listener.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class RewardedInterstitialFactory {
    companion object {
        @Throws(MediationException::class)
        fun create(mediationParams: MediationParams): AdReference? {
            // A missing listener or an unsupported SDK throws before any setter runs, so on
            // failure the params are left unchanged.
            val type = when (mediationParams.sdk) {
                AdSdk.ADMOB -> {
                    if (mediationParams.listener == null)
                        throw MediationException("AdMob Rewarded Ad Integration must have 'RewardedInterstitialAdLoadCallback' listener")
                    RewardedAdType.ADMOB_REWARDED_INTERSTITIAL_AD
                }
                AdSdk.GAM -> {
                    if (mediationParams.listener == null)
                        throw MediationException("GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener")
                    RewardedAdType.GAM_REWARDED_INTERSTITIAL_AD
                }
                else -> throw MediationException("Unsupported Mediation: ${mediationParams.sdk}")
            }

            // The type and format are written onto the params before they are passed to
            // RewardedAdCreator.create.
            mediationParams.setRewardedType(type)
            mediationParams.setAdFormat(AdFormat.REWARDED_INTERSTITIAL)
            return RewardedAdCreator.create(mediationParams)
        }
    }
}
