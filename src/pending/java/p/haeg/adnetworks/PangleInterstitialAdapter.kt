/*
 * Adapts a Pangle interstitial to this SDK's ad pipeline. The companion builds the network and
 * player configs handed to the superclass constructor, and a Pangle-specific config is read from
 * SdkConfigManager at construction and again on every reset. prepareAdData wraps the mediator
 * extra data in an AdContent whose PangleDataExtractor reads the ad's JSON through the named
 * reflection targets. Once an activity is ready it is posted on the event bus. Views found by
 * scanning the player view's hierarchy are fed to setUpdater.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleInterstitialAdapter(
    adNetworkParams: AdNetworkParams,
) : AdNetworkAdapter(
    adNetworkParams,
    FACTORY.createAdConfig(adNetworkParams),
    false,
) {
    /**
     * Stays null when the config manager has no Pangle interstitial entry or returns a different
     * config type; prepareAdData then sets adData to null.
     */
    private var pangleConfig: PangleInterstitialConfig? = null

    init {
        // The config is loaded before the initial onSetUpdated call so that the setup which
        // follows can see it.
        loadPangleConfig()
        onSetUpdated(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    private fun loadPangleConfig() {
        pangleConfig = SdkConfigManager.getInstance()
            .getAdNetworkConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as? PangleInterstitialConfig
    }

    override fun prepareAdData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        mediatorExtraData ?: return
        // The result is null when no Pangle config is loaded, which replaces any earlier adData.
        adData = pangleConfig?.let {
            return@let AdContent(
                mediatorExtraData = mediatorExtraData,
                adType = NativeAdType.INTERSTITIAL_AD_JSON,
                adFormat = AdFormat.INTERSTITIAL,
                structHolder = PangleDataExtractor(
                    pangleConfig = it,
                    dataAttributeName = ReflectionTarget.PANGLE_JSON_INTERSTITIAL_DATA,
                    dataAltAttributeName = ReflectionTarget.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA,
                    adFormat = AdFormat.INTERSTITIAL
                ),
                eventProviderActivityFilterList = adNetworkConfig?.params?.eventProviderActivityFilterList,
                adViewBus = eventBus
            )
        }
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        // The event is posted only for a non-null activity, but the excluder below is built and
        // passed to setUpdater even when activity is null.
        activity?.let { eventBus.post(AdViewEvent.ON_AD_PLAYER_DATA_READY, it) }
        setUpdater.update(HtmlUrlExcluder.fromActivity(activity))
    }

    override fun onReset() {
        super.onReset()
        // Reloaded after reset so that a config changed in SdkConfigManager takes effect for the
        // next ad.
        loadPangleConfig()
    }

    override fun getAdJson(data: Any): JSONObject? {
        // Side effect: the display controller receives the current ad type before the JSON is
        // returned; a non-JSONObject payload gives null.
        adData?.adType?.let { displayController?.setAdType(it) }
        return adData?.contentData?.data as? JSONObject
    }

    override fun resolveView(view: Any?) = view

    override fun applyPlayerView(adView: Any?, adContent: String?): Any? {
        // jsonMD is null when no config is loaded. Each non-null item the scan yields goes to
        // setUpdater, and the view is returned unchanged.
        ViewHierarchyScanner.scan(
            adView,
            pangleConfig?.adNetworksDetails?.jsonMD
        ) { it?.let { setUpdater.update(it) } }
        return adView
    }

    override fun onAttach(view: Any?) {
        attachView(view)
    }

    companion object FACTORY {

        fun createConfigFor(adNetworkParams: AdNetworkParams): AdPlayerConfig {
            return AdPlayerConfig(
                PlayerParams(
                    adSdk = AdSdk.PANGLE,
                    adFormat = AdFormat.INTERSTITIAL,
                    fetchType = AdDataType.JSON,
                    adIdentifier = adNetworkParams.adIdentifier,
                    nativeAdType = ReflectionTarget.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    owner = PlayerConfigOwner.AD
                )
            )
        }

        /**
         * Called from the superclass constructor argument list, so it runs before this class's
         * fields and init block and must not use instance state.
         */
        fun createAdConfig(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdNetworkConfigParams(
                    adNetworkParams.configBuilder,
                    adNetworkParams.adIdentifier,
                    adSdk = AdSdk.PANGLE,
                    eventProviderActivityFilterList = TikTokActivityRegistry.interstitialActivities(),
                    adFormat = AdFormat.INTERSTITIAL,
                    networkAdapterVersion = adNetworkParams.mediatorExtraData.mediatorSdk,
                    sdkName = adNetworkParams.mediatorExtraData
                        .adUnitID,
                    playerParams = createConfigFor(adNetworkParams),
                )
            )
        }
    }
}
