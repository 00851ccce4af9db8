/*
 * Tracks an Amazon banner through the shared base adapter, using an AdConfig4 built from the
 * request's ids, the mediator's SDK and unit id, and an empty listener. Construction loads the
 * Amazon banner config and then hands the ad and mediator data to loadSdkSpecificData. After each
 * load, the MRAID web view located by reflection inside the banner is handed to the web view
 * collector.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdConfig4(
        AdConfigBuilder(
            adNetworkParams.requestId,
            adNetworkParams.adUnitId,
            AdSdk.AMAZON,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            AdEmptyListener()
        )
    ),
    false
) {
    /**
     * Lateinit, so anything that reads it before loadConfig runs throws; init therefore calls
     * loadConfig first.
     */
    lateinit var config: AmazonBannerConfig

    init {
        loadConfig()
        loadSdkSpecificData(
            adNetworkParams.ad,
            adNetworkParams.mediatorExtraData,
            null,
            DefaultCallback(),
        )
    }

    /**
     * The cast throws if the config manager returns some other config type for Amazon banners.
     */
    fun loadConfig() {
        config =
            ConfigManager.getInstance().getConfig(AdSdk.AMAZON, AdFormat.BANNER) as AmazonBannerConfig
    }

    /**
     * The tracker stays null when the network config has no in-app bidding section.
     */
    override fun setupInAppBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        this.inAppBiddingTracker =
            getNetworkConfig().getInAppBidding()?.let { InAppBiddingTracker(it, config, mediatorExtraData, getSessionState()) }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Hands the MRAID web view found inside the loaded banner to the collector
        ReflectionUtils.findObjectAndNotify(
            ReflectionTarget.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            config.getDetails().getMd()
        ) {
            webViewCollector.onWebViewFound(it as WebView?)
        }
    }
}
