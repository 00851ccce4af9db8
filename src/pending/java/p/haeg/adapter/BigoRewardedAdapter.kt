/*
 * Adapts a Bigo rewarded ad to the shared banner adapter base and publishes display events for it.
 * The companion builds the network config with MRAID player params. The rewarded config is read
 * from the registry in init and again on each reset, and supplies the md value for events.
 * onAdDataReady wraps the ad only when the object, extra data, handler and rewarded config all
 * exist. Activity attach, load and display each publish an AdDisplayEvent tagged with a callback
 * name, after the superclass has run.
 */
package p.haeg.adapter

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

/**
 * overridesImpression is false for this adapter.
 */
class BigoRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseBannerAdapter(
        adNetworkParams,
        params = createAdParams(adNetworkParams),
        overridesImpression = false
    ) {

    /**
     * Read by onAdDataReady as a required condition and by notifyAdEvent for md.
     */
    var rewardedConfig: BigoRewardedConfig? = null

    /**
     * The registry should hold a config of this type. A null or differently typed result leaves the
     * config null.
     */
    fun loadRewardedConfig() {
        rewardedConfig = AdConfigRegistry.getInstance()
            .getConfig(AdSdk.BIGO_ADS, AdFormat.REWARDED) as? BigoRewardedConfig
    }

    companion object {
        fun createAdParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    placementId = adNetworkParams.placementId,
                    scope = adNetworkParams.scope,
                    adNetwork = AdSdk.BIGO_ADS,
                    activityNames = BigoRewardedActivity.getActivityNames(),
                    adFormat = AdFormat.REWARDED,
                    mediator = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorVersion = adNetworkParams.mediatorExtraData.mediatorVersion,
                    playerParams = createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The view type's name is passed alongside the type itself, with no poller config.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): BigoPlayerParams {
            return BigoPlayerParams(
                PlayerConfigParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.REWARDED,
                    AdDataType.MRAID,
                    adNetworkParams.scope,
                    AdViewType.BIGO_REWARDED_MEDIA,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdViewType.BIGO_REWARDED_MEDIA.name,
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    /**
     * The config is loaded before setup, so it is in place when onAdDataReady checks it.
     */
    init {
        loadRewardedConfig()
        setup(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    /**
     * If any of the four inputs is null or the metadata is not an AdNetworkAdHandler, adData keeps
     * its previous value.
     */
    override fun onAdDataReady(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adObject == null) return
        if (mediatorExtraData == null) return
        (adConfig.adMetadata as? AdNetworkAdHandler)?.let {
            rewardedConfig?.let { rewardedConfig ->
                adData = AdWrapper(
                    adObject = adObject,
                    validator = adNetworkConfig?.details?.activityNames,
                    adFormat = AdFormat.REWARDED,
                    mediatorExtraData = mediatorExtraData,
                    adNetworkAdHandler = it,
                    eventDispatcher
                )
            }
        } ?: return
    }

    /**
     * The activity is always dispatched as player data. A null activity then skips the event,
     * because notifyAdEvent returns early on null.
     */
    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)

        eventDispatcher.dispatch(
            AdEvent.ON_AD_PLAYER_DATA_READY,
            activity
        )

        notifyAdEvent(activity, "onAdActivityDisplayed")

    }

    /**
     * super.onReset runs first, then the rewarded config is fetched again, so later events use the
     * fresh md.
     */
    override fun onReset() {
        super.onReset()
        loadRewardedConfig()
    }

    /**
     * For example, onAdLoaded(view) publishes an event whose funcName and BigoDisplayCallback both
     * carry "onAdLoaded".
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        notifyAdEvent(adNetworkView, "onAdLoaded")
    }

    override fun onAdDisplayed(adNetworkView: Any?) {
        super.onAdDisplayed(adNetworkView)
        notifyAdEvent(adNetworkView, "onAdDisplayed")
    }

    /**
     * Nothing is published for a null view. When callbacks exist, their view params have the ad
     * type set to MRAID first.
     */
    fun notifyAdEvent(adNetworkView: Any?, funcName: String) {
        if (adNetworkView == null) return
        getEventNotifier().publish(
            AdDisplayEvent(
                scope = adConfig.scope,
                adViewType = AdViewType.BIGO_REWARDED_WV,
                adNetworkView = adNetworkView,
                // 7 is used when the config carries no md value
                md = rewardedConfig?.genericDetails?.md ?: 7,
                adContainer = adContainer,
                adapterClass = BigoRewardedAdapter::class.java,
                funcName = funcName,
                adViewParams = callbacks?.getAdViewParams()?.apply { setAdType(AdDataType.MRAID) },
                onWebViewReady = BigoDisplayCallback(funcName, adNetworkView)
            )
        )
    }
}
