/*
 * Adapts a GAM banner to the base ad-network adapter. The companion builds the base config, init
 * hands the ad and mediator data to initAdData together with a TagRecorder, and bindMediatorData
 * rebuilds adData as BannerAdData. When an ad loads, the banner's WebView is looked up by
 * reflection with an md from the GAM banner config. It is then passed to webViewHandler on the
 * environment's coroutine scope. Recorded tags go both to the recorder and to the banner data.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GamBannerAdapter2(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    BannerConfigFactory.buildConfig(adNetworkParams),
    false
) {

    /**
     * Cached GAM banner config. It stays null until getConfig or reloadConfig loads it, and stays
     * null if the stored config is not a BannerConfig.
     */
    private var adConfig: BannerConfig? = null
    private val defaults by lazy { TagRecorder() }

    init {
        // Reading the lazy defaults here creates the TagRecorder during construction.
        super.initAdData(adNetworkParams.getAd(), adNetworkParams.getMediatorExtraData(), null, defaults)
    }

    override fun reloadConfig() {
        super.reloadConfig()
        loadConfig()
    }

    private fun getConfig(): BannerConfig? {
        // A failed as? cast leaves adConfig null, so each call retries the load until a
        // BannerConfig is found.
        if (adConfig == null) {
            loadConfig()
        }
        return adConfig
    }

    override fun startLoading() {
        super.startLoading()
    }

    private fun loadConfig() {
        adConfig =
            ConfigManager.getInstance().getConfig(AdSdk.GAM, AdFormat.BANNER) as? BannerConfig
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        val bannerConfig = getConfig()
        // The md key is read from the current adData, so the chosen method depends on the data
        // bound before the load. A missing config gives a null method.
        val method =
            (bannerConfig?.getNetworkDetails())?.getActualMd(adData.getMdKey(), AdFormat.BANNER)
        // Handles the banner's WebView on the adapter's scope once it has been located
        val onWebView: (WebView?) -> Unit = { wv ->
            getEnvironment().getCoroutineScope().launch {

                // Skips handling if the launched coroutine is no longer active when its block
                // runs.
                if (isActive) {
                    handleWebView(wv, ad)
                }
            }
        }
        // A null ad skips the reflection search and clears the handler's WebView through
        // handleWebView.
        if (ad == null) {
            onWebView(null)
        } else {
            ReflectionUtils.findObjectWithCallback(
                ReflectionTarget.GAM_BANNER_WEBVIEW,
                WebView::class.java,
                ad,
                method,
                FunctionConsumerWrapper(onWebView)
            )
        }

    }

    @Suppress("UNCHECKED_CAST")
    override fun bindMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Any exception while building the banner data is logged, and the previous adData is kept.
        try {
            val config = getConfig()
            val adUnitInfoProvider = getEnvironment().getMetaDataExtractor() as AdMetaDataExtractor<Any>
            val storefrontTagFetcher = getEnvironment().isEnabled()
            adData = BannerAdData(
                adView,
                mediatorExtraData,
                config,
                adUnitInfoProvider,
                storefrontTagFetcher
            )
        } catch (e: Exception) {
            logException(e)
        }
    }


    private fun handleWebView(wv: WebView?, adNetworkView: Any?) {
        if (wv == null) {
            webViewHandler.setWebView(null)
            return
        }
        // For a mediated banner inside an AdManagerAdView, the session's SDK is set to ARITY and
        // the handler is reset before the new WebView is attached.
        if (adData.isMediated() && adNetworkView is AdManagerAdView) {
            adSession?.getMediationData()?.setSdk(AdSdk.ARITY)
            webViewHandler.reset()
        }
        webViewHandler.setWebView(wv)
    }

    override fun trackTag(adTag: String?, tag: String) {
        super.trackTag(adTag, tag)
        // Runs after the base class has tracked the tag. The recorder gets adTag and the banner
        // data gets tag; adData of another type is left untouched.
        runSafely {
            defaults.recordTag(adTag)
            (adData as? BannerAdData)?.setTag(tag)
        }
    }

    companion object BannerConfigFactory {
        /**
         * Runs before the instance exists. It takes the original SDK and provider version from the
         * mediator data, and passes an empty list, an AdEmptyListener and a null last argument.
         */
        fun buildConfig(adNetworkParams: AdNetworkParams): AdConfig4 =
            AdConfig4(
                AdConfigBuilder(
                    adNetworkParams.getApplicationType(),
                    adNetworkParams.getInstanceId(),
                    AdSdk.GAM,
                    listOf(),
                    AdFormat.BANNER,
                    adNetworkParams.getMediatorExtraData().getOriginalSdk(),
                    adNetworkParams.getMediatorExtraData().getProviderVersion(),
                    AdEmptyListener(),
                    null
                )
            )
    }
}
