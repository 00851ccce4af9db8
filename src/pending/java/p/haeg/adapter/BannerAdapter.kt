/*
 * Banner adapter for Bigo ads: the companion builds its network config from params, and init loads
 * the Bigo banner config before attaching the ad from params. createBannerAd builds an AdWrapper
 * only once that config is set. After a load, onAdLoaded asks AdViewFactory for a WebView under
 * the loaded view and hands it to the web view handler, and reset looks the config up again.
 */
package p.haeg.adapter

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BannerAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseBannerAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkConfig = createConfig(adNetworkParams),
    isMediator = false
) {
    var bannerConfig: BigoBannerConfig? = null


    init {
        // Runs before attachAd so bannerConfig is already set when the ad is attached.
        initBannerConfig()
        attachAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    fun initBannerConfig() {
        // This cast yields null if the registry returns null or another type, like the `as?` used
        // elsewhere.
        bannerConfig = AdConfigRegistry.getRegistry().getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as? BigoBannerConfig
    }

    override fun createBannerAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Nothing is built when either argument or bannerConfig is null, and adWrapper then keeps
        // its earlier value.
        if(adView == null) return
        if(mediatorExtraData == null) return
        bannerConfig?.let {
            adWrapper = AdWrapper(
                adViewParent = adView,
                adObject = null,
                adFormat = AdFormat.BANNER,
                mediatorExtraData = mediatorExtraData,
                adViewerConfig = AdViewerConfig(AdFormat.BANNER, it, WebDataConfig(AdViewType.BIGO_BANNER_DATA)),
                adapterInspector = getAdapterInspector(),
            )
        }
    }

    override fun reset() {
        // The config is fetched again after the base reset, so a config the registry now returns
        // replaces the old one.
        super.reset()
        initBannerConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // metaData is null when there is no config or no details, and the created view is cast to
        // WebView, matching the class passed in.
        AdViewFactory.createAdView(
            adViewType = AdViewType.BIGO_BANNER_WV,
            adViewClass = WebView::class.java,
            owner = adNetworkView,
            metaData = bannerConfig?.adNetworksDetails?.md,
            onAdViewCreated = { webViewHandler.handleWebView(it as WebView) }
        )
    }

    companion object {
        fun createConfig(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdNetworkDetails(
                    factoryType = adNetworkParams.factoryType,
                    adNetworkClassName = adNetworkParams.adNetworkClassName,
                    adSdk = AdSdk.BIGO_ADS,
                    nonBreakingAdFormats = listOf(),
                    adFormat = AdFormat.BANNER,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    version = adNetworkParams.mediatorExtraData.mediatorVersion,
                    adFormatExtras = AdFormatExtras()
                )
            )
        }
    }
}
