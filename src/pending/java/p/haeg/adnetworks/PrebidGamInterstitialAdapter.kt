/*
 * Adapts a Prebid interstitial served through GAM to the shared ad controller. Its base config
 * names the Prebid SDK, the interstitial format and one activity class. Setup happens in init,
 * while player configs and network config data come from a ConfigProvider built from the same
 * params. On load, the ad view is located and a WebView is pulled out of the loaded object by
 * reflection for the data collector. Destroy clears the provider.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidGamInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    AdBaseController(
        adNetworkParams,
        AdNetworkConfig(
            AdNetworkDetails(
                adNetworkParams.ad,
                adNetworkParams.adUnitId,
                AdSdk.PREBID,
                listOf("com.google.android.gms.ads.AdActivity"),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                NoOpListener(),
            )
        ),
        false,
    ),
    AdNetworkConfigProvider {

    private val configProvider = ConfigProvider(adNetworkParams)

    /**
     * configProvider is declared above this block, so it is already set when initAd runs.
     */
    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        metaDataHolder.setMetaData(adNetworkParams.metaDataExtractor?.metaData())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return configProvider.findPlayerConfig(
            adDataType,
            playerConfigOwner
        )
    }


    override fun onAdLoaded(adNetworkView: Any?) {
        // Super gets the view found from the network params rather than the argument, but the
        // argument is still the reflection source below.
        super.onAdLoaded(AdViewLocator.find(networkParams()))

        // Without generic details no WebView extraction happens.
        configData().genericDetails()?.let { configGeneric ->
            ReflectionUtils.extract(
                ReflectionTarget.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                configGeneric.getVastMD(),
                dataCollector::onDataExtracted,
            )
        }
    }

    override fun setupInAppBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The in-app bidding ad stays null when the params carry no bidding data. The metadata
        // extractor must be a PrebidMetaDataExtractor, because the cast throws otherwise.
        inAppBiddingAd = networkParams().inAppBidding?.let { bidding ->
            PrebidBannerAd(
                bidding,
                adNetworkConfig()?.details()?.activities(),
                networkParams().metaDataExtractor as PrebidMetaDataExtractor,
                mediatorExtraData,
                NativeAdType.INTERSTITIAL_VAST,
                eventBus()
            )
        }
    }

    override fun destroy() {
        // Base teardown runs first, and the config is cleared after it.
        super.destroy()
        releaseConfig()
    }

    fun releaseConfig() {
        configProvider.clear()
    }

    override fun configData(): NetworkConfigData = configProvider.networkConfigData()

    override fun attachView(view: Any?) {
        processView(view)
    }

    /**
     * Returned in every case, whatever the ad state.
     */
    override fun verificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT
}
