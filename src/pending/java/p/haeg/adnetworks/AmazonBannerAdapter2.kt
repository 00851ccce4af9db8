/*
 * Builds an AMAZON banner adapter. The constructor hands the base adapter an AdConfig4 built from
 * the params' ad data, ad object, mediator SDK and placement id. init then loads the Amazon banner
 * config and calls initAdNetwork. fillAdView ignores its adView and installs an
 * AmazonBannerHandler that uses that config, so loadConfig must have run before fillAdView.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Adapter for handling Amazon banner ads within an Android application
 */

class AmazonBannerAdapter2(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams, AdConfig4(
        AdConfigBuilder(
            adNetworkParams.adData,
            adNetworkParams.adObject,
            AdSdk.AMAZON,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            AdEmptyListener()
        )
    ),
    false
) {

    private lateinit var config: AmazonBannerConfig

    init {
        loadConfig()
        initAdNetwork(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            DefaultCallback()
        )
    }

    /**
     * Loads the Amazon banner configuration.
     */
    fun loadConfig() {
        // The cast throws if the repository returns null or another config type.
        config = ConfigRepository.getInstance().getAdNetworkConfig(AdSdk.AMAZON, AdFormat.BANNER) as AmazonBannerConfig
    }


    override fun fillAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adListener = AmazonBannerHandler(
            mediatorExtraData,
            this.adDetails.adObject,
            eventBus,
            this.adDetails.scope,
            config
        )
    }
}
