/*
 * Adapts a Unity banner ad to the base adapter. Construction builds a banner config, reads the
 * banner size settings, then initializes the network with an HTML enricher. After a load, it polls
 * for a WebView that reflection finds inside the ad object, stores it, and hands the ad to the
 * renderer, whose results go to onWebViewsFound. Both md values come from the size settings, with
 * fixed fallbacks when none are set.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

open class UnityBannerAdapter(
    adNetworkWrapper: AdNetworkParams,
) : BaseAdNetworkAdapter(
    adNetworkWrapper,
    AdConfig(
        AdConfigBuilder(
            adNetworkWrapper.getAdObject(),
            adNetworkWrapper.getListener(),
            AdSdk.UNITY,
            emptyList(),
            AdFormat.BANNER,
            adNetworkWrapper.getMediatorInfo().getMediationSdk(),
            adNetworkWrapper.getMediatorInfo().getAdUnitId(),
            AdEmptyListener(),
            null,
        ),
    ),
    false,
) {

    @JvmField
    var bannerInfo: BannerSizeProvider? = null

    init {
        // Runs before initAdNetwork, so bannerInfo is already set when the network is initialized.
        resolveBannerInfo()
        initAdNetwork(
            adNetworkWrapper.getLifecycle(),
            adNetworkWrapper.getMediatorInfo(),
            null,
            HtmlDataEnricher()
        )
    }

    override fun refreshBannerInfo() {
        resolveBannerInfo()
    }

    override fun startSession(apiInterface: Any?, internalExtraData: MediatorExtraData?) {
        try {
            // If building the session throws, the error is logged and session keeps its earlier
            // value.
            session = BannerSession(apiInterface, internalExtraData, getAdNetworkParams().getAdapter() as AdAdapter)
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    fun getPrimaryMd(): Int {
        // With no size settings, the primary md falls back to 24.
        val info = bannerInfo ?: return 24
        return info.getPrimary().getActualMd(
            getAdNetworkParams().getMediatorInfo().getMediationSdk(), AdFormat.BANNER
        )
    }

    fun getSecondaryMd(): Int {
        // With no size settings, the secondary md falls back to 2.
        val info = bannerInfo ?: return 2
        return info.getSecondary().getActualMd(
            getAdNetworkParams().getMediatorInfo().getMediationSdk(), AdFormat.BANNER
        )
    }

    /**
     * Returns whatever the reflection lookup yields, which may be null, using the secondary md as
     * its last argument.
     */
    fun createWebView(adObject: Any?): Any? {
        return ReflectionUtils.findObject(
            ReflectionTarget.UNITY_BANNER_WEBVIEW,
            WebView::class.java,
            adObject,
            getSecondaryMd()
        )
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Keep looking for the banner's WebView until it shows up or the attempts run out
        DynamicPoller.instance.poll(
            PollerParams(
                1000L,
                3000L,
                3,
                getAdInfo().getId(),
                "gv",
                "gv"
            ),
            {
                createWebView(adObject)
            },
            {
                // Any result that is not a WebView, null included, is ignored.
                if (it is WebView)
                    renderBanner(adObject, it)
            }
        )
    }

    fun renderBanner(adObject: Any?, webView: WebView) {
        webViewHolder.update(webView)
        // A null set from the renderer is replaced by an empty one, so onWebViewsFound never
        // receives null.
        BannerRenderer.render(
            adObject,
            getPrimaryMd()
        ) { webViews ->
            onWebViewsFound(webViews ?: HashSet())
        }
    }

    fun resolveBannerInfo() {
        // A null config leaves bannerInfo null, which sends both md getters to their fallbacks.
        bannerInfo = ConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.BANNER) as BannerSizeProvider?
    }

}
