/*
 * Sets up a BidMachine rewarded ad for the base controller, with initStatus false. The companion
 * builds the network config: two VAST activity class names as package keys, plus a rewarded media
 * player config. That player config carries poller settings only when the config manager supplies
 * them. Binding wraps the ad in a RewardedAdHolder. Activity display publishes the activity as
 * player data, and ad display is forwarded to onAdViewDisplayed.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BidMachineRewardedAdapter(
    adNetworkParams: AdNetworkParams,
) : AdBaseController(
    adNetworkParams = adNetworkParams,
    networkConfig = adNetworkParams.createNetworkParams(),
    initStatus = false,
) {

    /**
     * The ad is set up at construction with no extra listener.
     */
    init {
        setupAd(adNetworkParams.adObject(), adNetworkParams.mediatorExtraData, null)
    }

    companion object Factory {
        /**
         * Written as an extension on AdNetworkParams, so networkId, scope and mediatorExtraData
         * are read from the receiver.
         */
        private fun AdNetworkParams.createNetworkParams(): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    networkID = networkId(),
                    scope = scope(),
                    sdkInfo = AdSdk.BID_MACHINE,
                    packagesKeys = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    adFormat = AdFormat.REWARDED,
                    md = mediatorExtraData.mediatorSdk,
                    location = mediatorExtraData.location,
                    playerConfig = buildPlayerConfig()
                )
            )
        }

        /**
         * A config that is missing, is not a PollerConfig, or has no poller details leaves
         * pollerParams null, and null is passed on. Otherwise the delay, timeout and multiplier
         * come from the config, while the shared-preference key names are fixed strings.
         */
        private fun AdNetworkParams.buildPlayerConfig(): BidMachinePlayerConfig {
            // Polling is only set up when a poller config exists for BidMachine rewarded ads
            val pollerParams = (ConfigManager.getInstance()
                .getConfig(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? PollerConfig)?.pollerDetails()
                ?.let { pollerConfig ->
                    PollerParams(
                        initialDelayMS = pollerConfig.getInitialDelayMS(),
                        timeoutMS = pollerConfig.getTimeoutMS(),
                        delayMultiplier = pollerConfig.getDelayMultiplier(),
                        scope = scope(),
                        mainDispatchers = Dispatchers.Main,
                        sharedKeyName = "javaClassBm_Shared_Pref_key",
                        primaryKey = "javaClass"
                    )
                }
            // Unlike the other player configs built in these adapters, the player name argument is
            // null here.
            return BidMachinePlayerConfig(
                PlayerParams(
                    AdSdk.BID_MACHINE,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    scope(),
                    PlayerType.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                    pollerParams
                )
            )
        }

    }

    /**
     * Nothing is bound for a null view or null extra data, or when the params' network adapter is
     * not an AdAdapter. Otherwise adWrapper is replaced by a holder that reuses this adapter's
     * package keys.
     */
    override fun bindAdObject(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) return
        (adNetworkParams().adNetworkAdapter() as? AdAdapter)?.let { adapter ->
            adWrapper = RewardedAdHolder(
                adObject = adView,
                adFormatClassNames = adNetworkConfig()?.details()?.packagesKeys(),
                adFormat = AdFormat.REWARDED,
                adapter = adapter,
                mediatorExtraData = mediatorExtraData,
                publisher = publisher()
            )
        }
    }

    /**
     * After base handling, the activity itself, which may be null, is published as player data
     * ready.
     */
    override fun onAdActivityDisplayed(activity: Activity?) {
        super.onAdActivityDisplayed(activity)
        publisher().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * super.onAdDisplayed is not called; display handling goes through onAdViewDisplayed instead.
     */
    override fun onAdDisplayed(adView: Any?) {
        onAdViewDisplayed(adView)
    }
}
