/*
 * Adapts a loaded AdColony interstitial to the base adapter. The companion builds fixed network
 * details, and init loads the AdColony interstitial config before setup runs. On load it reports
 * an ad event whose reason says validation happens on display. On attach it finds the
 * AdColonyInterstitial inside the ad object and polls it for a WebView, passing the result to the
 * WebView callback and logging when none is found. The reflection depths all come from the config
 * field, so it must be set before any callback reads it.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

open class AdColonyInterstitialAdapter(
    adNetwork: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetwork,
    buildAdParams(adNetwork),
    false
) {

    companion object {
        /**
         * Every value comes from the params and their mediator extra data, except the fixed SDK,
         * format, activity class name and default player params.
         */
        fun buildAdParams(adNetwork: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdNetworkDetails(
                    adUnitId = adNetwork.adUnitId,
                    appId = adNetwork.appId,
                    adSdk = AdSdk.ADCOLONY,
                    activities = listOfOne("com.adcolony.sdk.AdColonyInterstitialActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetwork.mediatorExtraData.mediatorSdk,
                    adNetworkId = adNetwork.mediatorExtraData.adNetworkId,
                    playerParams = DefaultPlayerParams(),
                    null
                )
            )
        }
    }

    /**
     * lateinit, so reading it before loadConfig has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AdColonyInterstitialConfig

    init {
        // Runs before setup so that config is already set if setup reaches an override that reads
        // it.
        loadConfig()
        setup(
            adNetwork.adView,
            adNetwork.mediatorExtraData,
            null,
            null,
        )
    }

    /**
     * Called on each poll attempt; searches adObject by reflection for a WebView at the target
     * path, using the WebView config's md.
     */
    private fun loadWebView(adObject: Any?): WebView? {
        return ReflectionUtils.findObject(
            ReflectionTarget.ADCOLONY_REWARDED_WEBVIEW,
            WebView::class.java,
            adObject,
            config.getWebViewConfig().md
        )
    }

    fun loadConfig() {
        // The cast is unchecked, so a config of another type throws ClassCastException here and
        // therefore in the constructor.
        config = ConfigManager.get()
            .getConfig(
                AdSdk.ADCOLONY,
                AdFormat.INTERSTITIAL
            ) as AdColonyInterstitialConfig
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Skipped entirely when there is no analysis handler; the creative id is null when no
        // presenter is set.
        adConfig().getAnalysisHandler()?.handleAdLoad(
            AdBlockEvent(
                AdFormat.INTERSTITIAL,
                adConfig().mediatorExtraData.adNetworkId,
                adConfig().mediatorExtraData.placementId,
                AdSdk.ADCOLONY,
                presenter?.getCreativeId(null),
                adConfig().getRequestId(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
            )
        )
    }

    override fun destroy() {
        presenter.destroy()
    }

    override fun initPresenter(data: Any?, mediatorExtraData: MediatorExtraData?) {
        // The creative id extractor reads through the same config as the adapter, using the
        // interstitial CID reflection target.
        presenter = AdColonyPresenter(
            ad = data,
            request = adRequest(),
            mediatorExtraData = mediatorExtraData,
            creativeIdExtractor = CreativeIdExtractor(
                adFormat = adFormat,
                config = config,
                target = ReflectionTarget.ADCOLONY_INTERSTITIAL_CID
            ),
            eventBus = eventBus()
        )
    }

    override fun attachView(ad: Any?) {
        super.attachView(ad)
        val wm = config.getAdObjectConfig().md
        // Returns early, starting no poller, when no AdColonyInterstitial can be found in ad.
        val interstitial = ReflectionUtils.findObjectOfType<AdColonyInterstitial?>(
            AdColonyInterstitial::class.java,
            ad,
            wm,
        ) ?: return

        // Start time, so a missing WebView can be logged with the milliseconds the polling took.
        val sd = System.currentTimeMillis()
        val conf = config.getPollerConfig()
        // Polls for the interstitial's WebView and reports when none turns up.
        DynamicPoller.instance.create(
            PollerParams(
                initialDelayMs = conf.initialDelayMS,
                timeoutMs = conf.timeoutMS,
                delayMultiplier = conf.delayMultiplier,
                appId = adConfig().appId,
                key = "o0",
                name = "Adcolony Webview"
            ),
            { loadWebView(interstitial) },
            {
                // The poll result is forwarded even when null; a null result is additionally
                // logged with the elapsed time and the ad params.
                webViewCallback.onWebView(it)
                if (it == null) {
                    getWebViewExtractor()
                        .logMissingWebView(
                            poller = interstitial,
                            md = config.getWebViewConfig().md,
                            adapter = AdColonyInterstitialAdapter::class.java,
                            methodPath = "onAdDisplayed",
                            timetst = (System.currentTimeMillis() - sd),
                            event = adEventListener?.getAdParams()
                        )
                }
            }
        )
    }

}
