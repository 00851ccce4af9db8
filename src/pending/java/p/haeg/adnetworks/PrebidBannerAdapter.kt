/*
 * Prebid banner adapter that loads its banner config, makes a PrebidBannerAd the event listener in
 * attachAdView, and after each load reflects the MRAID WebView out of the ad view for the display
 * info.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Prebid banner ad adapter.
 */
class PrebidBannerAdapter(
    adParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adParams,
    AdConfig(
        AdConfigBuilder(
            adEventBus = adParams.eventBus,
            coreScope = adParams.scope,
            adNetworkSdk = AdSdk.PREBID,
            adFormat = AdFormat.BANNER,
            adSdkType = adParams.mediatorExtraData.getMediatorSdk(),
            adUnitId = adParams.mediatorExtraData.adUnitId,
            adEventListener = AdEmptyListener(),
            requiredActivities = listOf()
        )
    ),
    false
) {

    /**
     * Null when ConfigManager holds no PrebidBannerConfig for Prebid banners; onAdLoaded then
     * skips the WebView lookup.
     */
    var config: PrebidBannerConfig? = null

    init {
        loadConfig()
        setupAdView(adParams.adView, adParams.mediatorExtraData, null, callbackInspector = DefaultCallback())
    }

    fun loadConfig() {
        config = ConfigManager.getInstance()
            .getConfig(AdSdk.PREBID, AdFormat.BANNER) as? PrebidBannerConfig
    }

    override fun attachAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Requires networkParams.dataHolder to be a PrebidMetaDataExtractor; the cast throws
        // otherwise.
        adEventListener = PrebidBannerAd(
            adView = AdViewWrapper(adView),
            null,
            dataHolder = networkParams.dataHolder as PrebidMetaDataExtractor,
            mediatorExtraData = mediatorExtraData,
            null,
            eventBus = eventBus
        )
    }

    /**
     * Re-reads config so later loads use the current Prebid banner settings.
     */
    override fun reloadConfig() {
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        config?.getDetails()?.let {
            // adDisplayInfo is read once here, so the callback uses the value present at load
            // time.
            val displayInfo = adDisplayInfo
            ReflectionUtils.invokeReflection(
                target = ReflectionTarget.PREBID_BANNER_MRAID_WEBVIEW,
                clazz = WebView::class.java,
                webView = adNetworkView,
                methodData = it.md
            ) { webView -> displayInfo?.onWebViewFound(webView) }
        }
    }
}
