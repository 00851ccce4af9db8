/*
 * Supplies the ad object for a Bigo interstitial, choosing how to find it from the mediator SDK.
 * For AdMob or GAM it looks up a Bigo InterstitialAd inside the ad instance. For MAX it first
 * records ad data found for the instance, then does the same lookup. Any other mediator gets the
 * raw ad instance back.
 */
package p.haeg.adapter

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.InterstitialAd

internal class BigoInterstitialAdapter(
    override val adNetworkParams: AdNetworkParams,
) : BaseAdNetwork() {

    override fun createLoader(): WrappedAdapter {
       return  InterstitialLoaderFactory().create(adNetworkParams)
    }

    override fun getAdditionalData(): Nothing? = null

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // Example: with mediator MAX the ad data is stored first, while with GAM only the
            // lookup runs.
            AdSdk.ADMOB, AdSdk.GAM -> loadBigoInterstitial()
            AdSdk.MAX -> loadInterstitialFromSdk()
            else -> adNetworkParams.adInstance
        }
    }

    private fun loadBigoInterstitial(): Any? {
        // Returns null when the Bigo SDK class is absent, before the config is read.
        if (!ClassAvailability.isAvailable("sg.bigo.ads.api.InterstitialAd")) return null
        // The plain cast means a missing or other-typed config throws here instead of returning
        // null.
        val bigoConfig = AdConfigRegistry.getInstance()
                .getConfig(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoInterstitialConfig
        return AdViewFactory.findObject(
                AdViewType.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adInstance,
                bigoConfig.details.md
            )
    }

    private fun loadInterstitialFromSdk(): Any? {
        if (!ClassAvailability.isAvailable("sg.bigo.ads.api.InterstitialAd")) return null
        // The availability flag and the data are set together, so a null result marks the data as
        // unavailable.
        val data = ScopeManager.findAdData(adNetworkParams.adInstance, AdFormat.INTERSTITIAL)
        adNetworkParams.setAdDataAvailable(data != null)
        adNetworkParams.setAdData(data)
        val bigoConfig = AdConfigRegistry.getInstance()
                .getConfig(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoInterstitialConfig
        return (AdViewFactory.findObject(
            AdViewType.BIGO_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adInstance,
            bigoConfig.details.md
        ))
    }

}
