/*
 * Adapts Bigo interstitial ads to the adapter base. Player params read the interstitial media
 * target as JSON, with audio track work on Dispatchers.Default and UI work on Main. initPresenter
 * wraps the ad only when data, mediator extra data and an AdMetaDataExtractor are all present.
 * JSON and ad data come from the configured extractor, never from the objects passed in.
 * startRenderer publishes a player-data-ready event after the base start, attachView goes straight
 * to processAdView, and resolveView always gives null.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class BigoInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter(
    adNetworkParams,
    createAdParams(adNetworkParams),
    false
) {

    companion object {
        private fun createAdParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    adUnitId = adNetworkParams.adUnitId,
                    appId = adNetworkParams.appId,
                    adSdk = AdSdk.BIGO_ADS,
                    activities = BigoEventDetails.create(),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkId = adNetworkParams.mediatorExtraData.adNetworkId,
                    playerParams = createPlayerParams(adNetworkParams)
                )
            )
        }

        private fun createPlayerParams(adNetworkParams: AdNetworkParams): BigoPlayerParams {
            val rewardedPlayer = ReflectionTarget.BIGO_INTERSTITIAL_MEDIA
            return BigoPlayerParams(
                PlayerParams(
                    sdk = AdSdk.BIGO_ADS,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.JSON,
                    appId = adNetworkParams.appId,
                    audioTrackTarget = rewardedPlayer,
                    audioTrackDispatcher = Dispatchers.Default,
                    uiDispatcher = Dispatchers.Main,
                    gmaHashCode = rewardedPlayer.name,
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    init {
        setup(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    override fun initPresenter(data: Any?, mediatorExtraData: MediatorExtraData?) {
        // If any of the three inputs is missing, adWrapper is left as it was.
        if (data == null) return
        if (mediatorExtraData == null) return
        val dataMaster = adConfig().extractor as? AdMetaDataExtractor ?: return

        adWrapper = BigoAdWrapper(
            ad = data,
            activities = adNetworkConfig()?.details?.activities,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = mediatorExtraData,
            dataMaster = dataMaster,
            eventBus = eventBus()
        )
    }

    override fun startRenderer(activity: Activity?) {
        super.startRenderer(activity)
        // Published after super so the base start completes first; the activity, possibly null, is
        // the payload.
        eventBus().publish(EventAction.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * Ignores data; null when there is no extractor or its data is not a JSONObject.
     */
    override fun getJsonData(data: Any): JSONObject? {
        return (adConfig().extractor?.data as? JSONObject)
    }

    /**
     * Ignores both arguments and returns the extractor's data, or null when there is no extractor.
     */
    override fun getAdData(view: Any?, adContent: String?): Any? {
        return (adConfig().extractor?.data)
    }

    override fun attachView(view: Any?) {
        // Replaces the base attachView rather than extending it: only processAdView runs.
        processAdView(view)
    }

    override fun resolveView(view: Any?): Any? {
        return null
    }

}
