/*
 * Uses a RewardedAdAdapter only to extract the ad from the params, stores that ad back into them,
 * and returns a loaded or pending adapter depending on whether the ad already reports loaded.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

class BannerAdapterFactory2 : AdapterFactory2 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): Adapter2 {
        val rewardedStrategy = RewardedAdAdapter(adNetworkParams)
        rewardedStrategy.setAdReference(WeakReference(adNetworkParams.ad))
        adNetworkParams.setExtractedAd(
            rewardedStrategy.extractAd()
        )
        return if (rewardedStrategy.isCurrentLoaded) LoadedAdAdapter(adNetworkParams) else PendingAdAdapter(adNetworkParams)
    }
}
