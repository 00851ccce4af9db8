/*
 * Handles Prebid banners: it builds network details with no ignored activities and, once an ad
 * loads, searches the ad view for a WebView. Construction first reads the Prebid banner config
 * from the registry, then initializes the banner data. The config read here decides whether the
 * view search runs at all. refreshConfig reads the registry again, so later loads use the current
 * config.
 */
package p.haeg.adapter

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter(adNetworkParams: AdNetworkParams) : BaseBannerAdapter(
    adNetworkParams,
    AdNetworkConfig(
        AdNetworkDetails(
            eventDispatcher = adNetworkParams.eventDispatcher,
            coroutineScope = adNetworkParams.coroutineScope,
            adNetwork = AdSdk.PREBID,
            ignoredActivitiesClassNames = emptyList(),
            adFormat = AdFormat.BANNER,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adImpressionId = adNetworkParams.mediatorExtraData.adImpressionId,
            player = AdFormatExtras(),
        )
    ),
    isAdNetworkBanner = false,
) {

    /**
     * Stays null when the registry has no Prebid banner config of this type; onAdLoaded then skips
     * the view search.
     */
    private var prebidBannerConfig: PrebidAdNetworkBannerConfig? = null

    init {
        // The config is loaded first, so the field is already set when initBannerAdData runs.
        loadPrebidBannerConfig()
        initBannerAdData(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            bannerParams = AdNetworkBannerParams()
        )
    }

    fun loadPrebidBannerConfig() {
        // A missing or differently typed registry config leaves the config null.
        prebidBannerConfig = AdConfigRegistry
            .getInstance()
            .getConfig(
                AdSdk.PREBID,
                AdFormat.BANNER
            ) as? PrebidAdNetworkBannerConfig
    }


    override fun prepareAdData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The cast to PrebidMetaDataExtractor throws if the params carry a null or different
        // extractor.
        adRenderer = AdRenderer(
            adView = AdViewWrapper(adView),
            null,
            metaData = networkParams().metaDataExtractor as PrebidMetaDataExtractor,
            mediatorExtraData = mediatorExtraData,
            null,
            eventDispatcher = eventDispatcher(),
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Base handling runs before the WebView search.
        super.onAdLoaded(adNetworkView)
        // The search runs only when both the config and its network details are non-null. It
        // passes the details' md value, and found views go to viewHandler.onViewFound.
        prebidBannerConfig?.getAdNetworksDetails()?.let {
            AdViewFactory.searchView(
                adViewType = AdViewType.PREBID_BANNER_MRAID_WEBVIEW,
                viewInstance = adNetworkView,
                viewClass = WebView::class.java,
                md = it.md,
                callback = viewHandler::onViewFound,
            )
        }
    }

    override fun refreshConfig() = loadPrebidBannerConfig()


}
