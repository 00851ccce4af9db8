/*
 * Adapts a Prebid interstitial shown in Google's AdActivity to the base ad network adapter, with
 * an empty event bus. On creation it initializes the network and applies any filter data. After an
 * ad loads, it looks for the MRAID WebView inside the loaded object and hands it to the web view
 * handler. Player configuration and ad details both come from one ConfigProvider, which is
 * released together with the network.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidInterstitialAdNetwork(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdConfig(
        builder = AdConfigBuilder(
            adNetworkParams.adNetwork,
            adNetworkParams.placementId,
            sdk = AdSdk.PREBID,
            activityToInspectList = listOf("com.google.android.gms.ads.AdActivity"),
            adFormat = AdFormat.INTERSTITIAL,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            sdkConfig = adNetworkParams.mediatorExtraData.adConfig,
            eventBus = AdEmptyListener()
        )
    ),
    false
), PlayerConfigProvider {

    val playerProvider = ConfigProvider(adNetworkParams)

    init {
        initAdNetwork(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, AdConfigExtras())
        // A null data holder passes null filter data.
        controller.applyFilterData(adNetworkParams.dataHolder?.filterData)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun releaseAdNetwork() {
        // The base release runs before the provider is released.
        super.releaseAdNetwork()
        releasePlayer()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // WebView binding is skipped when there are no generic details.
        adDetails.genericDetails?.let { details ->
            ReflectionUtils.bind(
                ReflectionTarget.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                details.md,
                adWebViewHandler::onWebViewFound
            )
        }
    }

    override fun bindBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A banner ad is created only when the meta holder has in-app bidding data; otherwise
        // bannerAd becomes null. The cast throws if the data extractor is not a
        // PrebidMetaDataExtractor.
        bannerAd = (getMetaHolder().inAppBidding)?.let {
            PrebidBannerAd(
                bidding = it,
                adUnits = adConfig?.builder?.adUnits,
                dataExtractor = getMetaHolder().dataExtractor as PrebidMetaDataExtractor,
                bannerView = null,
                mediatorExtraData = mediatorExtraData,
                eventBus = eventBus
            )
        }
    }

    fun releasePlayer() {
        playerProvider.release()
    }

    /**
     * Delegates to the provider, so onAdLoaded reads details owned by playerProvider.
     */
    override val adDetails: AdNetworkConfig
        get() = playerProvider.adDetails
}
