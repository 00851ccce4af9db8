/*
 * Finds the Fyber rewarded ad behind a LevelPlay or IronSource mediated ad, so that a cached-ad
 * holder can inspect it. For any other SDK, fetchTarget returns the params' ad object directly.
 * For these two SDKs it reads the ad id from the LevelPlay ad info and locates a result under
 * LevelPlayHelper's search root. It treats that result as a map and takes the first entry whose
 * key names both the id and the Fyber rewarded video.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.unity3d.mediation.LevelPlayAdInfo

class FyberRewardedAdapter(private val adNetworkParams: AdNetworkParams) : CachedAdHolder() {

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun fetchTarget(): Any? {
        val sdk = getNetworkParams().getMediatorExtraData().getOriginalSdk()

        return when (sdk) {
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> findLevelPlayAdObject()
            else -> getNetworkParams().getAd()
        }
    }

    private fun findLevelPlayAdObject(): Any? {
        // When the IronSource adapter wrapper class is missing, no lookup is attempted and the
        // result is null.
        if (!ClassChecker.isAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper"))
            return null

        val levelPlayAdInfo: LevelPlayAdInfo? = LevelPlayHelper.getAdInfo(getNetworkParams().getAd())
        levelPlayAdInfo?.getAdId()?.let { adId ->

            val windowManager = AdDataLocator.find(LevelPlayHelper.getSearchRoot(), adId, 0)
            // The located result is cast to a Map, so a value of any other type throws. A null
            // result falls through to the final null.
            windowManager?.getResult()?.let { services ->
                // Look for the Fyber rewarded entry registered under this ad id
                (services as Map<*, *>).let {
                    // Example: for id abc, a key such as abc_rewardedVideo-Fyber_1 matches only if
                    // isValidAdapter accepts its value. The whole entry is tried first, then its
                    // value, and that outcome is returned even if it is null.
                    it.asSequence()
                        .filter { (key, value) ->
                            key.toString().contains(adId) &&
                                    key.toString()
                                        .contains("rewardedVideo-Fyber") && LevelPlayHelper.isValidAdapter(value)
                        }.toList().firstOrNull()?.let { entry ->
                            return LevelPlayHelper.extractAd(entry)
                                ?: LevelPlayHelper.extractAd(entry.value)
                        }
                }
            }
        }
        return null
    }

    override fun createSession(): AdListener2 {
        return FyberRewardedHandlerFactory().createHandler(getNetworkParams())
    }

    override fun createListener(): Nothing? {
        return null
    }
}
