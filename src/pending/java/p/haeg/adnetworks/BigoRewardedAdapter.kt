/*
 * Sets up a Bigo rewarded ad. The companion builds a network config with Bigo activity class names
 * and an MRAID media player config. The constructor loads the Bigo rewarded config before setting
 * up the ad, and binding creates a BigoAdWrapper only when that config is present. Load, display
 * and activity display each start display tracking of their object as the Bigo rewarded webview
 * player, tagged with the callback's name. Activity display also publishes the activity as player
 * data.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BigoRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, buildNetworkParams(adNetworkParams), false) {

    /**
     * Null when the config manager has no Bigo rewarded config or returns another type. Then
     * bindAdObject builds no wrapper and sendDisplayEvent uses its fallback md.
     */
    private var rewardedConfig: BigoRewardedConfig? = null

    /**
     * Loads the config, then sets up the ad with neither an extra listener nor an event handler.
     */
    init {
        loadRewardedConfig()
        setupAdWithEvents(
            adNetworkParams.adObject(), adNetworkParams.mediatorExtraData, null, null
        )
    }

    private fun loadRewardedConfig() {
        rewardedConfig =
            ConfigManager.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.REWARDED) as? BigoRewardedConfig
    }

    /**
     * Base handling runs first; then the field is reloaded so it follows the current config.
     */
    override fun onConfigChanged() {
        super.onConfigChanged()
        loadRewardedConfig()
    }

    /**
     * Nothing is bound for a null view, null extra data, a network adapter that is not an
     * AdAdapter, or a missing rewarded config. The wrapper is stored in adLoader.
     */
    override fun bindAdObject(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) return
            (adNetworkParams().adNetworkAdapter() as? AdAdapter)?.let { adapter ->
                if (rewardedConfig != null) {
                        this.adLoader = BigoAdWrapper(
                            adObject = adView,
                            adFormatClassNames = adNetworkConfig()?.details()?.packagesKeys(),
                            adFormat = AdFormat.REWARDED,
                            adapter = adapter,
                            mediatorExtraData = mediatorExtraData,
                            publisher = publisher(),
                        )
                 }
            }
    }

    /**
     * Runs base handling, then publishes the activity as player data, then starts tracking.
     * Tracking is skipped for a null activity inside sendDisplayEvent.
     */
    override fun onAdActivityDisplayed(activity: Activity?) {
        super.onAdActivityDisplayed(activity)
        publisher().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
        sendDisplayEvent(activity, "onAdActivityDisplayed")
    }

    /**
     * Tracking starts on load as well as on display; each call passes its own function name to
     * tell the events apart.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        sendDisplayEvent(adNetworkView, "onAdLoaded")
    }

    override fun onAdDisplayed(adView: Any?) {
        super.onAdDisplayed(adView)
        sendDisplayEvent(adView, "onAdDisplayed")
    }

    /**
     * Returns without tracking for a null view. Request params, when present, have their data type
     * set to MRAID before being handed over, and the WebView-ready callback does nothing.
     */
    private fun sendDisplayEvent(adView: Any?, functionName: String) {
        if (adView == null) return
        displayTracker().start(
            AdDisplayEvent(
                scope = adNetworkParams().scope(),
                playerType = PlayerType.BIGO_REWARDED_WV,
                adNetworkView = adView,
                // Falls back to 7 when the config has no md value
                md = rewardedConfig?.genericDetails()?.getMd() ?: 7,
                adObject = this.adWrapper,
                clazz = BigoRewardedAdapter::class.java,
                functionName = functionName,
                requestParams = playerTracker?.requestParams()?.also { it.setAdDataType(AdDataType.MRAID) },
                onWebViewReady = {
                    // do nothing
                }
            )
        )
    }

    companion object Factory {
        /**
         * Package keys come from BigoAdKeys, and the player config is the MRAID media player built
         * below.
         */
        private fun buildNetworkParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    networkID = adNetworkParams.networkId(),
                    scope = adNetworkParams.scope(),
                    sdkInfo = AdSdk.BIGO_ADS,
                    packagesKeys = BigoAdKeys.activityClassNames(),
                    adFormat = AdFormat.REWARDED,
                    md = adNetworkParams.mediatorExtraData.mediatorSdk,
                    location = adNetworkParams.mediatorExtraData.location,
                    playerConfig = buildPlayerConfig(adNetworkParams)
                )
            )
        }

        /**
         * The player type's enum name is passed as the player name; Dispatchers.Default and
         * Dispatchers.Main are passed in that order.
         */
        private fun buildPlayerConfig(adNetworkParams: AdNetworkParams): BigoPlayerConfig {
            val playerType = PlayerType.BIGO_REWARDED_MEDIA
            return BigoPlayerConfig(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.REWARDED,
                    AdDataType.MRAID,
                    adNetworkParams.scope(),
                    playerType,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    playerType.name,
                    PlayerConfigOwner.AD
                )
            )
        }
    }
}
