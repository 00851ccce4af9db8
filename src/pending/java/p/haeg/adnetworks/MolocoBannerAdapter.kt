/*
 * Adapts an AdSdk.MOLOCO banner to BaseAdNetwork. The companion Factory builds the AdConfig for
 * the base class, including a PlayerMuteController for a JSON player owned by the ad. On
 * construction and on every execute, playerConfig is refetched from ConfigManager. onAdViewReady
 * wraps the mediator's ad data in NativeMediatorAd for applyWebViewHook, and onAdLoaded finds the
 * ExoPlayer in the view by reflection and publishes it.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class MolocoBannerAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdNetwork(
    adNetworkParams = adNetworkParams,
    muter = FACTORY.createConfig(adNetworkParams),
    needDispatchAdLoad = true
) {

    var playerConfig: MolocoBannerConfig? = null

    init {
        setupEventListener(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        refreshPlayerConfig()
    }

    companion object {
        val FACTORY = Factory()
    }

    fun refreshPlayerConfig() {
        // as? leaves playerConfig null when the stored config is missing or of another type.
        playerConfig =
            ConfigManager.getInstance()
                .getAdNetworkConfig(AdSdk.MOLOCO, AdFormat.BANNER) as? MolocoBannerConfig
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null) return
        mediatorExtraData ?: return
        // Needs a view, extra data and MediatorAdData. If any is missing, bannerHolder keeps its
        // previous value.
        val data = networkParams.adData as? MediatorAdData ?: return
        bannerHolder = NativeMediatorAd(mediatorExtraData, data)
    }

    /**
     * Passes the holder's web view data to the event listener. Returns the ad data only when it is
     * a JSONObject, otherwise null.
     */
    override fun applyWebViewHook(data: Any): JSONObject? {
        bannerHolder?.webViewData?.let { eventListener?.onWebViewCreated(it) }
        return bannerHolder?.adData?.data as? JSONObject
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The last argument is the md value of the JSON player config: md 3 passes 3, while a null
        // playerConfig, a missing JSON config or md -1 pass 6.
        val player = ReflectionUtils.findObjectOfType(
            ReflectionTarget.MOLOCO_BANNER_PLAYER,
            ExoPlayer::class.java,
            adNetworkView,
            // -1 means not configured, so 6 is used instead
            playerConfig?.getPlayerConfig(AdDataType.JSON)?.md?.takeIf { it != -1 } ?: 6
        )
        eventDispatcher.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, player)
    }

    override fun getAdContainer(adNetworkView: Any?): Any? {
        return null
    }

    override fun resolveAdContent(adNetworkView: Any?, poolKey: String?): Any? {
        return networkParams.adData?.data
    }

    /**
     * Only refreshes playerConfig, so a later load reads the current configuration.
     */
    override fun execute() {
        refreshPlayerConfig()
    }

    class Factory {

        fun createConfig(adNetworkParams: AdNetworkParams): AdConfig {
            val params = AdConfig(
                AdConfigBuilder(
                    adNetworkParams.analysisHandler,
                    adNetworkParams.eventBus,
                    AdSdk.MOLOCO,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    muter = createMuter(adNetworkParams)
                )
            )
            return params
        }

        fun createMuter(adNetworkParams: AdNetworkParams): PlayerMuter {
            return PlayerMuteController(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.BANNER,
                    AdDataType.JSON,
                    adNetworkParams.eventBus,
                    ReflectionTarget.MOLOCO_BANNER_PLAYER_MUTER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }

    }
}
