/*
 * Adapts Pangle banner ads to the shared ad controller. The companion `Factory` builds the base
 * config, including a player controller for the Pangle JSON banner video player. Construction
 * loads the Pangle banner config and then calls `initialize`. `attachMediatorData` creates the
 * current ad content only when both the config and mediator data exist. Loaded native video ads
 * publish player data. `processView` locates the banner's WebView for the WebView tracker.
 */
package p.haeg.adnetworks

import android.webkit.WebView

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd

import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

internal class PangleBannerAdapter(
    adNetworkParams: AdNetworkParams,
) : AdBaseController(
    adNetworkParams = adNetworkParams,
    adConfig = FACTORY.buildAdParams(adNetworkParams),
    clearJsonOnDestroy = true,
) {

    companion object {
        /**
         * This lives in the companion so it exists before the superclass constructor arguments are
         * evaluated.
         */
        private val FACTORY = Factory()
    }

    internal class Factory {
        fun buildAdParams(
            adNetworkParams: AdNetworkParams,
        ): AdConfig {
            return AdConfig(
                AdConfigBuilder(
                    context = adNetworkParams.eventBus,
                    networkScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.PANGLE,
                    classes = emptyList(),
                    adFormat = AdFormat.BANNER,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    debug = adNetworkParams.mediatorExtraData.debug,
                    playerController = buildPlayerParams(adNetworkParams)
                )
            )
        }

        private fun buildPlayerParams(adNetworkParams: AdNetworkParams): QuietPlayerController {
            return QuietPlayerController(
                PlayerParams(
                    adSdk = AdSdk.PANGLE,
                    adFormat = AdFormat.BANNER,
                    adDataType = AdDataType.JSON,
                    networkScope = adNetworkParams.coroutineScope,
                    reflectId = ReflectionId.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    isNotMainThread = Dispatchers.Default,
                    isMainThread = Dispatchers.Main,
                    null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                )
            )
        }
    }

    /**
     * Re-read on every reset. A null value here stops `attachMediatorData` from creating ad
     * content.
     */
    private var pangleConfig: BannerConfig? = null

    init {
        // The config is loaded before `initialize`, so it is already present for that call.
        loadPangleConfig()
        initialize(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    private fun isNativeVideoAd(): Boolean {
        return currentAd?.getAdType() == AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

    private fun loadPangleConfig() {
        pangleConfig = ConfigManager.getInstance().getConfig(AdSdk.PANGLE, AdFormat.BANNER) as? BannerConfig
    }

    /**
     * With null mediator data, `currentAd` is left unchanged. With a null `pangleConfig`, it
     * becomes null. The config acts only as a gate and is not passed into the content.
     */
    override fun attachMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        mediatorExtraData?.let {
            currentAd = pangleConfig?.let { config -> PangleBannerContent(
                extraData = it,
                adType = AdType.NATIVE_BANNER_AD,
                adFormat = AdFormat.BANNER,
                adListener = PangleBannerAdListener(),
                viewabilityProvider = null,
                adEventListener = getEventBus(),
            )
            }
        }
    }

    override fun onReset() {
        super.onReset()
        loadPangleConfig()
    }

    /**
     * Player data is published only when the current ad's type is `UNIFIED_NATIVE_AD_WITH_VIDEO`.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        if (isNativeVideoAd()) {
            getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, adNetworkView)
        }
    }

    /**
     * As a side effect, this copies the current ad's type into `adTypeHolder`. It returns null
     * when there is no ad or the metadata is not a `JSONObject`.
     */
    override fun getPlayerDataJson(data: Any): JSONObject? {
        currentAd?.getAdType()?.let {
            adTypeHolder?.setAdType(it)
        }
        return currentAd?.getMetaDataExtractor()?.data as? JSONObject
    }

    /**
     * Every path returns the input view unchanged; the only effect is updating the WebView
     * tracker. The class-name check keeps `PAGBannerAd` from being touched when Pangle is not on
     * the classpath.
     */
    override fun processView(view: Any?, adContent: String?): Any? {
        if (view == null || !ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return view
        }

        val adView = view as? PAGBannerAd

        // Falls back to a reflection lookup when the banner view holds no WebView directly
        val webView: WebView? = adView?.let {
            it.bannerView.let { bannerView ->
                HtmlUrlExcluder.findWebView(bannerView)
            } ?: run {
                ReflectionUtils.findObject(
                    ReflectionId.PANGLE_JSON_BANNER_WEBVIEW,
                    WebView::class.java,
                    it.bannerView,
                    pangleConfig?.getAdNetworksDetails()?.jsonMD
                ) as WebView?
            }
        }

        webViewTracker.setWebView(webView)
        return view
    }

    /**
     * Always null.
     */
    override fun prepareView(view: Any?): Any? {
        return null
    }
}
