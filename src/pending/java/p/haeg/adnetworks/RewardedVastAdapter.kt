/*
 * Rewarded VAST adapter that builds its ad config, with a PubMatic video player listener and the
 * required POB full-screen activity, before the base controller exists. Once attached, an
 * AdViewHandler tracks the ad view, and when an activity is ready it tells the event bus the
 * player data is ready.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class RewardedVastAdapter(
    adParams: AdNetworkParams
) : AdBaseController(adParams, createAdParams(adParams), false) {

    init {
        setupAdView(
            adNetworkView = adParams.adView,
            mediatorExtraData = adParams.mediatorExtraData,
            null,
        )
        // Applies the data holder's filter data to the listener; a null holder passes null.
        adEventListener.applyFilterData(adParams.dataHolder?.getFilterData())
    }

    /**
     * The builders sit in the companion because they run as superclass constructor arguments,
     * before any instance member can be used.
     */
    companion object Factory {

        fun createAdParams(adNetworkParams: AdNetworkParams) = AdConfig(
            AdConfigBuilder(
                adEventBus = adNetworkParams.eventBus,
                coreScope = adNetworkParams.scope,
                adNetworkSdk = adNetworkParams.mediatorExtraData.adNetworkSdk,
                requiredActivities = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                adFormat = AdFormat.REWARDED,
                adSdkType = adNetworkParams.mediatorExtraData.getMediatorSdk(),
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                adEventListener = createPlayerParams(adNetworkParams)
            )
        )

        fun createPlayerParams(adNetworkParams: AdNetworkParams) = PubMaticVideoPlayerAdapter(
            PlayerParams(
                adNetworkSdk = adNetworkParams.mediatorExtraData.adNetworkSdk,
                adFormat = AdFormat.REWARDED,
                adDataType = AdDataType.VAST,
                coreScope = adNetworkParams.scope,
                reflectionTarget = ReflectionTarget.UNCACHEABLE,
                mainScope = Dispatchers.Default,
                uiScope = Dispatchers.Main,
                null,
                playerConfigOwner = PlayerConfigOwner.AD
            )
        )
    }

    override fun attachAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without both a view and mediator data no handler is created.
        adView ?: return
        mediatorExtraData ?: return
        (networkParams.dataHolder as? AdAdapter<*>)?.run {
            adDisplayInfo = AdViewHandler(
                adView,
                adConfig?.builder?.requiredActivities,
                AdFormat.REWARDED,
                mediatorExtraData,
                this,
                eventBus
            )
        }
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        // Published after the base handling, with the activity even when it is null.
        eventBus.publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun bindView(view: Any?) {
        attachView(view)
    }
}
