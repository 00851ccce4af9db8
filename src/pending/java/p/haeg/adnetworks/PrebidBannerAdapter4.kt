/*
 * Adapts Prebid banner ads to the shared ad controller. It delegates player config, player state
 * and reset to a `ConfigProvider` built from the same network params. Construction initializes the
 * base with the ad object and then records the ad type from the metadata extractor.
 * `attachMediatorData` builds the ad only when in-app bidding data exists. `processView` finds the
 * banner WebView either in the view tree or, as a fallback, asynchronously by reflection.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import android.webkit.WebView

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import org.json.JSONObject

internal class PrebidBannerAdapter4 constructor(
    adNetworkParams: AdNetworkParams,
) : AdBaseController(
    adNetworkParams = adNetworkParams,
    adConfig = AdConfig(
        AdConfigBuilder(
            context = adNetworkParams.eventBus,
            networkScope = adNetworkParams.coroutineScope,
            adSdk = AdSdk.PREBID,
            classes = emptyList(),
            adFormat = AdFormat.BANNER,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            debug = adNetworkParams.mediatorExtraData.debug,
            AdEmptyListener()
        )
    ),
    clearJsonOnDestroy = false,
), AdNetworkConfigProvider {
    /**
     * This holds the Prebid player config and state that the overrides below forward to.
     */
    private val prebidDelegate = ConfigProvider(adNetworkParams)


    init {
        initialize(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
        // This runs after `initialize`. The ad type may be null when the params carry no metadata
        // extractor.
        adTypeHolder.setAdType(adNetworkParams.metaDataExtractor?.getAdType())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return prebidDelegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun onReset() {
        super.onReset()
        resetPrebid()
    }

    /**
     * The cast requires the params' metadata extractor to be a `PrebidMetaDataExtractor`. A
     * missing or different one throws. Without in-app bidding data, `currentAd` becomes null.
     */
    override fun attachMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        currentAd = getAdNetworkParams().inAppBidding?.let {
            PrebidBannerAd(
                inAppBidding = it,
                brandCategories = null,
                metaDataExtractor = getAdNetworkParams().metaDataExtractor as PrebidMetaDataExtractor,
                extraData = mediatorExtraData,
                adType = AdType.NATIVE_BANNER_AD,
                adListener = getEventBus()
            )
        }
    }

    override fun getPlayerDataJson(data: Any): JSONObject? {
        // This throws if no current ad was created, so it depends on `attachMediatorData` having
        // found in-app bidding data.
        return currentAd!!.getMetaDataExtractor()?.data as? JSONObject
    }

    override fun processView(view: Any?, adContent: String?): Any? {
        val webView =
            HtmlUrlExcluder.findWebView(view as? ViewGroup)

        if (webView != null) {
            webViewTracker.setWebView(webView)
        } else {
            // No WebView in the view tree: look it up by reflection on the ad object
            getPlayerState().getWebViewDetails()?.let {
                ReflectionUtils.findObjectAsync(
                    reflectId = ReflectionId.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    targetClass = WebView::class.java,
                    adSdkObject = PrebidAdObjectLocator.locate(getAdNetworkParams()),
                    mdReflectionData = it.jsonMD,
                    callback = { foundWebView -> webViewTracker.setWebView(foundWebView) }
                )
            }
        }
        return view
    }

    /**
     * This clears the delegate's state and is also called from `onReset`.
     */
    fun resetPrebid() {
        prebidDelegate.reset()
    }

    override fun prepareView(view: Any?): Any? = null

    override fun getPlayerState(): AdNetworkConfig3 {
        return prebidDelegate.getPlayerState()
    }
}
