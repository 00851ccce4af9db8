/*
 * Gives a cached-ad holder the object to inspect for a Facebook interstitial. When the original
 * SDK is MAX, fetchTarget searches the params' ad object by reflection for an InterstitialAd,
 * using the md from the Facebook interstitial config. For any other SDK it returns the ad object
 * itself. createSession wraps the same params in an InterstitialAdWrapper2.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

class FacebookInterstitialAdapter(private val adNetworkParams: AdNetworkParams) : CachedAdHolder() {
    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun fetchTarget(): Any? {
        val sdk = getNetworkParams().getMediatorExtraData().getOriginalSdk()

        return when (sdk) {
            AdSdk.MAX -> {
                loadFacebookInterstitial()
            }

            else -> getNetworkParams().getAd()
        }
    }

    private fun loadFacebookInterstitial(): Any? {
        // Returns null before any reflection when the Facebook InterstitialAd class is absent.
        if (!ClassChecker.isAvailable("com.facebook.ads.InterstitialAd")) return null
        // The plain as cast throws if the stored config is missing or of another type.
        val config = ConfigManager.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL) as FacebookInterstitialConfig
        return ReflectionUtils.findObject(
            ReflectionTarget.FACEBOOK_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            getNetworkParams().getAd(),
            config.getDetails().md
        )
    }

    override fun createSession(): InterstitialAdWrapper2 {
        return InterstitialAdWrapper2(getNetworkParams())
    }

    override fun createListener(): Nothing? {
        return null
    }
}
