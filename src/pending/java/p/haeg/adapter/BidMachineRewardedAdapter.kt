/*
 * Describes a BidMachine rewarded ad to the shared adapter base and builds its presenter. The
 * companion builds the network config with VAST player params, plus a dynamic poller config when
 * the registry's BidMachine config has poller details. Once setup supplies the ad data,
 * onAdDataReady creates a BannerAdPresenter. Activity attach dispatches the activity as player
 * data, and display goes to handleAdDisplayed.
 */
package p.haeg.adapter

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BidMachineRewardedAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        adParams = createAdParams(adNetworkParams),
        invokeAdDisplayOnLoad = false
    ) {

    companion object {
        fun createAdParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    placementId = adNetworkParams.placementId,
                    scope = adNetworkParams.scope,
                    adNetwork = AdSdk.BID_MACHINE,
                    activityNames = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    adFormat = AdFormat.REWARDED,
                    mediator = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorVersion = adNetworkParams.mediatorExtraData.mediatorVersion,
                    playerParams = createPlayerParams(adNetworkParams),
                )
            )
        }

        /**
         * pollerConfig is null when the registry holds no BidMachineConfig or it has no
         * pollerDetails. In that case the player params get no poller. Otherwise delays, timeout
         * and multiplier are copied from pollerDetails.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): BidMachinePlayerParams {
            val pollerConfig = (AdConfigRegistry.getInstance()
                .getConfig(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? BidMachineConfig)?.pollerDetails?.let {
                DynamicPollerConfig(
                    initialDelayMS = it.initialDelayMS,
                    timeoutMS = it.timeoutMS,
                    delayMultiplier = it.delayMultiplier,
                    scope = adNetworkParams.scope,
                    mainDispatcher = Dispatchers.Main,
                    prefKey = "javaClassBm_Shared_Pref_key",
                    staticClass = "javaClass"
                )
            }
            return BidMachinePlayerParams(
                PlayerConfigParams(
                    AdSdk.BID_MACHINE,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    adNetworkParams.scope,
                    AdViewType.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                    pollerConfig
                )
            )
        }
    }

    init {
        setup(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * The presenter is built only when the ad object, the extra data and an AdNetworkAdHandler
     * metadata are all present. Any missing piece leaves the current presenter untouched.
     */
    override fun onAdDataReady(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adObject == null) return
        if (mediatorExtraData == null) return
        (adConfig.adMetadata as? AdNetworkAdHandler)?.let {
            presenter = BannerAdPresenter(
                adObject = adObject,
                validator = adNetworkConfig?.details?.activityNames,
                adFormat = AdFormat.REWARDED,
                mediatorExtraData = mediatorExtraData,
                adNetworkAdHandler = it,
                eventDispatcher
            )
        } ?: return
    }

    /**
     * The activity itself, possibly null, is the payload of ON_AD_PLAYER_DATA_READY, sent after
     * super has handled the attach.
     */
    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)

        eventDispatcher.dispatch(
            AdEvent.ON_AD_PLAYER_DATA_READY,
            activity
        )
    }

    /**
     * super.onAdDisplayed is not called; display handling goes only through handleAdDisplayed.
     */
    override fun onAdDisplayed(adNetworkView: Any?) {
        handleAdDisplayed(adNetworkView)
    }
}
