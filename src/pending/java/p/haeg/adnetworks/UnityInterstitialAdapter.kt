/*
 * Adapts a Unity interstitial to the ad base controller. The companion builds its network config,
 * including a VAST video volume controller, before the superclass is constructed, and init
 * registers the ad object with a landing-page click target. On resume it publishes that player
 * data is ready and starts display tracking on the resumed activity. setupAdView wraps the ad view
 * as the metadata extractor. Timeout and release both call onAdEvent with the mediator event id
 * before delegating to the superclass.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class UnityInterstitialAdapter(adNetworkParams: AdNetworkParams) : AdBaseController(
    adNetworkParams,
    createAdParams(adNetworkParams),
    false
), AdEventListener {

    init {
        initializeAd(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            ClickTargetConfig("landing_page")
        )
    }

    /**
     * Delegates to setLimitTimeout, which calls super.onTimeout directly; calling onTimeout there
     * would recurse back into this method.
     */
    override fun onTimeout(time: Long?) {
        setLimitTimeout(time)
    }

    override fun onResume(activity: Activity?) {
        super.onResume(activity)
        eventBus.publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        trackDisplay(activity)
    }

    fun trackDisplay(from: Any?) {
        // With no source object there is nothing to track.
        from ?: return
        // The request names this class and its onAdDisplayed method, and passes the handler's
        // display data, which is null when there is no handler.
        displayTracker.track(
            DisplayTrackingRequest(
                adNetworkParams.coroutineScope,
                ReflectionTarget.UNCACHEABLE,
                from,
                // minimum display duration from the VAST config, 0 when not configured
                ConfigProvider.getConfig()?.genericAdNetworksDetails?.vastMD ?: 0,
                displayListener,
                UnityInterstitialAdapter::class.java,
                "onAdDisplayed",
                handler?.getDisplayData()
            )
        )
    }

    override fun release() {
        onAdEvent(adNetworkParams.mediatorExtraData.eventId)
        super.release()
    }

    override fun setupAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Both arguments are required; if either is null, the current extractor is kept.
        adView ?: return
        mediatorExtraData ?: return
        // The as? cast passes null when the active data extractor is not an AdMetaDataExtractor.
        adMetaDataExtractor = UnityInterstitialAdWrapper(
            adView,
            adNetworkConfig?.adNetworkDetails?.classNameList,
            mediatorExtraData,
            activeParams.dataExtractor as? AdMetaDataExtractor<Any>,
            eventBus,
            adNetworkParams.isMediated
        )
    }

    fun setLimitTimeout(limitTimeout: Long?) {
        onAdEvent(adNetworkParams.mediatorExtraData.eventId)
        super.onTimeout(limitTimeout)
    }

    override fun onViewAvailable(view: Any?) {
        processView(view)
    }

    companion object {
        /**
         * This runs as the superclass constructor argument, before the instance exists, so it
         * reads only the given params.
         */
        fun createAdParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdNetworkDetails(
                    adNetworkParams.adNetworkInstanceKey,
                    adNetworkParams.coroutineScope,
                    AdSdk.UNITY,
                    UnityVersionProvider.getVersion(),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The player config uses the same uncacheable reflection target as display tracking and
         * takes the caller's coroutine scope.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerMuter {
            return VideoVolumeController(
                PlayerParams(
                    AdSdk.UNITY,
                    AdFormat.INTERSTITIAL,
                    AdDataType.VAST,
                    adNetworkParams.coroutineScope,
                    ReflectionTarget.UNCACHEABLE,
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
