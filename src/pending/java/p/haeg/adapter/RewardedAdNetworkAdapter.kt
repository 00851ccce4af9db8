/*
 * Serves rewarded ads for whichever network the mediator data names, with a VAST player and one
 * ignored PubMatic full-screen activity. The companion builds the network config, because the
 * config is passed to the base constructor before any instance members exist. Initialization
 * prepares player ad data from the ad view, then attaches the event reporter to the extractor's ad
 * object. Showing passes the view to handleView, and each shown activity is dispatched as
 * ON_AD_PLAYER_DATA_READY after base handling.
 */
package p.haeg.adapter

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class RewardedAdNetworkAdapter(adNetworkParams: AdNetworkParams) : AdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkConfig = createAdRequest(adNetworkParams),
    isAdNetworkBanner = false,
) {

    init {
        initAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        // This runs after initAdData; a null extractor means attach receives null.
        eventReporter.attach(adNetworkParams.metaDataExtractor?.getAdObject())
    }

    override fun prepareAdData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without an ad view this call builds no player data.
        if (adView == null) return
        // Player data is built only when mediator data is present and the extractor casts to a
        // handler; otherwise the method returns quietly. The activity names come from the config
        // details and may be null.
        mediatorExtraData?.let {
            (networkParams().metaDataExtractor as? AdNetworkAdHandler<Any>)?.let { handler ->
                playerAdData = PlayerAdData(
                    adPlayer = adView,
                    adNetworkConfig()?.details?.activityClassNames,
                    AdFormat.REWARDED,
                    mediatorExtraData,
                    handler,
                    eventDispatcher()
                )
            }
        }
    }

    override fun showAd(adView: Any?) = handleView(adView)
    override fun onActivityShown(activity: Activity?) {
        super.onActivityShown(activity)
        // The event goes out after the base handling of the activity, and a null activity is
        // passed on as is.
        eventDispatcher().dispatchEvent(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    companion object {
        /**
         * Network, mediator and impression id all come from mediatorExtraData; only the PubMatic
         * full-screen activity is listed as ignored.
         */
        fun createAdRequest(adNetworkParams: AdNetworkParams): AdNetworkConfig =
            AdNetworkConfig(
                AdNetworkDetails(
                    eventDispatcher = adNetworkParams.eventDispatcher,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adNetwork = adNetworkParams.mediatorExtraData.adNetworkSdk,
                    ignoredActivitiesClassNames = listOf(
                        // PubMatic
                        "com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"
                    ),
                    adFormat = AdFormat.REWARDED,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adImpressionId = adNetworkParams.mediatorExtraData.adImpressionId,
                    player = createPlayerConfig(adNetworkParams)
                )
            )

        /**
         * The player runs background work on Dispatchers.Default and main work on
         * Dispatchers.Main. It marks views UNCACHEABLE and sets no JavaScript URLs.
         */
        fun createPlayerConfig(adNetworkParams: AdNetworkParams) =
            PlayerConfig(
                PlayerConfigParams(
                    adNetwork = adNetworkParams.mediatorExtraData.adNetworkSdk,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adViewType = AdViewType.UNCACHEABLE,
                    backgroundDispatcher = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    owner = PlayerConfigOwner.AD,
                    javascriptUrls = null
                )
            )
    }
}
