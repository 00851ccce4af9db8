/*
 * Finds the interstitial ad object to inspect, choosing the lookup by the mediator SDK in
 * adNetworkParams. AdMob, GAM and MAX go through AdObjectResolver. ironSource and LevelPlay go
 * through a reflective search for a BidMachine holder. Any other SDK uses the raw ad object.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.unity3d.mediation.LevelPlay
import io.bidmachine.BidMachineAd

internal class BidMachineInterstitialAdapter(override val adNetworkParams: AdNetworkParams) :
    CachedAdHolder() {

    override fun createSession(): AdListener2 {
        return BidMachineSessionFactory().create(this.adNetworkParams)
    }

    override fun createListener(): Void? { return null }

    override fun fetchTarget(): Any? =
        when (adNetworkParams.getMediatorConfig().getSdk()) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> AdObjectResolver.resolve(
                AdFormat.INTERSTITIAL,
                adNetworkParams.getAdObject()
            )
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> findBidMachineAd()
            else -> adNetworkParams.getAdObject()
        }

    /**
     * Searches the ad object by reflection for the BidMachine holder and reads its mAdUnitAdapters
     * map. It prefers the "rewardedVideo" entry over the LevelPlay interstitial entry, then reads
     * mInterstitialAd. When a placement id is set, a found ad is also stored under that id through
     * addSharedEntries.
     */
    fun findBidMachineAd(): Any? {
        adNetworkParams.getAdObject()?.let { objectToSearch ->
            ReflectionUtils.findTarget(
                objectToSearch,
                "BidMachine",
                getBidMachineConfig()?.getDetails()?.md ?: 10
            )?.let { interstitialAdHolder ->
                FieldReader.getField(interstitialAdHolder.instance, "mAdUnitAdapters", Map::class.java)
                    ?.let { adUnitAdaptersMap ->
                        (adUnitAdaptersMap["rewardedVideo"] ?: adUnitAdaptersMap[LevelPlay.AdFormat.INTERSTITIAL])
                            ?.let { adUnitAdapter ->
                                FieldReader.getField(adUnitAdapter, "mInterstitialAd", 0, BidMachineAd::class.java)
                                    ?.let { interstitialAd ->
                                        adNetworkParams.getMediatorConfig().getPlacementId()
                                            ?.let { addSharedEntries(mutableMapOf(it to interstitialAd)) }
                                        return interstitialAd
                                    }
                                // An adapter with no readable mInterstitialAd falls back to the
                                // raw ad object, while any earlier miss ends in null.
                                return adNetworkParams.getAdObject()
                            }
                    }
            }
        }
        return null
    }

    /**
     * The safe cast gives null when the stored config is another type. In that case
     * findBidMachineAd uses a search depth of 10.
     */
    private fun getBidMachineConfig(): BidMachineConfig? {
        @Suppress("UNCHECKED_CAST")
        return ConfigManager.getInstance().getConfig(
            AdSdk.BID_MACHINE,
            AdFormat.INTERSTITIAL
        ) as? BidMachineConfig
    }
}
