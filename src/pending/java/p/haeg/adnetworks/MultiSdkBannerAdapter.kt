/*
 * Supplies a cached banner target chosen by the mediator SDK named in the shared AdNetworkParams,
 * and builds its session through AdAdapterFactory. fetchTarget is the entry point. The MAX path
 * writes encoding results back into the params before building the same Vungle banner used for
 * AdMob and GAM.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

class MultiSdkBannerAdapter(
    private val adNetworkParams: AdNetworkParams
) : CachedAdHolder() {

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun fetchTarget(): Any? {
        return when (getNetworkParams().mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getMaxAd()
            AdSdk.ADMOB, AdSdk.GAM -> getVungleBannerAd()
            else -> getNetworkParams().adNetworkDetails
        }
    }

    private fun getVungleBannerAd(): BaseAd? {
        return VungleAdHelper.createBaseAd(
            getNetworkParams().adNetworkDetails,
            AdFormat.BANNER, ReflectionTarget.VUNGLE_BANNER_OBJECT
        )
    }

    private fun getMaxAd(): Any? {
        // isEncoded and encodedData are both reset when encoding returns null, so an encoding from
        // an earlier fetch is not left on the shared params.
        val encodeBaseAd = AdDataEncoder.encode(getNetworkParams().adNetworkDetails)
        if (encodeBaseAd != null) {
            getNetworkParams().isEncoded = true
            getNetworkParams().encodedData = encodeBaseAd
        } else {
            getNetworkParams().isEncoded = false
            getNetworkParams().encodedData = null
        }
        return getVungleBannerAd()
    }

    override fun createListener(): Void? = null
    override fun createSession(): AdListener2 {
        return AdAdapterFactory().createAdapter(getNetworkParams())
    }
}
