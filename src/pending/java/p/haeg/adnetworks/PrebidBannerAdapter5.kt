/*
 * Configures a banner adapter for the PREBID SDK, with config built from the params' adapter key,
 * provider ids and mediator data, and with no on-demand bidders. Construction initializes it with
 * the ad view and mediator data and applies the extractor's filter data. Config and player config
 * are served by a ConfigProvider, which is released on destroy. After each load it asynchronously
 * looks up a WebView under the loaded view by reflection and hands it to a display callback.
 * setBiddingData builds bidding data from in-app bidding info.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Prebid network adapter for banner ads.
 *
 * Once an ad is loaded, the MRAID [WebView] is looked up inside the ad view.
 */
class PrebidBannerAdapter5(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams,
        AdConfig4(
            AdConfigBuilder(
                adapterKey = adNetworkParams.adapterKey,
                providerIds = adNetworkParams.providerIds,
                sdk = AdSdk.PREBID,
                onDemandBidders = emptyList(),
                adFormat = AdFormat.BANNER,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                pubId = adNetworkParams.mediatorExtraData.adUnitId,
                adListener = AdEmptyListener(),
            )
        ),
        isForMediatorInternalAd = false
    ), AdNetworkConfigProvider {

    /**
     * Owns the adapter's config: getConfig and getPlayerConfig delegate to it, and releaseConfig
     * frees it.
     */
    private val configProvider: ConfigProvider = ConfigProvider(adNetworkParams)

    init {
        initialize(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, DefaultCallback())
        // When there is no metadata extractor, null filter data is passed on.
        filterHandler.applyFilterData(adNetworkParams.metaDataExtractor?.filterData)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? =
        configProvider.getPlayerConfig(adDataType, playerConfigOwner)

    /**
     * Base cleanup runs first, and the config is released afterwards.
     */
    override fun destroy() {
        super.destroy()
        releaseConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView lookup runs only when the config has network details, whose md value is
        // handed to the reflection call.
        getConfig().adNetworksDetails?.let {
            ReflectionUtils.findObjectAsync(
                ReflectionPathKey.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md,
                displayCallback(eventHandler)
            )
        }
    }

    override fun setBiddingData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // biddingData becomes null when inAppBidding is absent. The cast throws if the extractor
        // is not a PrebidMetaDataExtractor. The adView argument is not used.
        biddingData = adNetworkParams.inAppBidding?.let {
            PrebidBannerAd(
                it,
                null,
                adNetworkParams.metaDataExtractor as PrebidMetaDataExtractor,
                mediatorExtraData,
                null,
                eventBus
            )
        }
    }

    override fun getConfig() = configProvider.getConfig()

    fun releaseConfig() = configProvider.release()
}
