/*
 * A Yandex banner adapter that builds its AdNetworkConfig in the companion before the superclass
 * is constructed. Construction loads the Yandex bridge config and then binds the params' adView.
 * attachAdView wraps the view in a YandexAdWrapper, and reset reloads the bridge. On load,
 * reflection finds the banner's WebView using the bridge's md and passes it to webViewHandler.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class YandexBannerAdapter2(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    ConfigFactory.createConfig(adNetworkParams),
    hookEventBus = false
) {
    companion object ConfigFactory {
        /**
         * Lives in the companion because the superclass constructor argument cannot use instance
         * members.
         */
        fun createConfig(adNetworkParams: AdNetworkParams): AdNetworkConfig =
            AdNetworkConfig(
                details =
                    AdNetworkDetails(
                        me = adNetworkParams.adNetworkKey,
                        masterId = adNetworkParams.masterId,
                        adNetworkAdSdk = AdSdk.YANDEX,
                        instances = emptyList(),
                        adFormat = AdFormat.BANNER,
                        gmd = adNetworkParams.mediatorExtraData.mediatorSdk,
                        md = adNetworkParams.mediatorExtraData.mediatorInfo,
                        listener = NoOpListener(),
                    ),
            )
    }

    /**
     * Declared above init, so its null initializer runs first and the bridge loaded in init is not
     * overwritten.
     */
    private var yandexBridge: YandexBridge? = null

    init {
        loadYandexAdapter()
        bindAdNetworkView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    private fun loadYandexAdapter() {
        yandexBridge =
            ConfigManager.getInstance().getAdNetworkConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexBridge
    }

    override fun attachAdView(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?,
    ) {
        // A null view or null mediator data leaves adWrapper unchanged.
        adView ?: return
        mediatorExtraData ?: return
        adWrapper =
            YandexAdWrapper(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                params().extractor() as AdAdapter<Any>,
                eventBus,
            )
    }

    override fun reset() {
        super.reset()
        // Runs after super.reset(), so the bridge is reloaded from the config manager each time.
        loadYandexAdapter()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // A null bridge means a null md is passed to the lookup.
        ReflectionUtils.findInstance(
            reflectionTarget = ReflectionTarget.YANDEX_BANNER_WV,
            returnType = WebView::class.java,
            instance = adNetworkView,
            md = yandexBridge?.configDetails()?.md,
            callback = { webView: WebView ->
                webViewHandler.onWebView(webView)
            },
        )
    }
}
