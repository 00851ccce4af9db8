/*
 * Adapts a mediated interstitial for AdSdk.MYTARGET to BaseAdNetwork. During construction, the
 * companion builds the network config and a player handler. Later, loadAd stores an
 * AdMetaDataHolder for the given view, and attaching an activity dispatches player data when the
 * creative is video. The companion's listener is read from ConfigManager when the companion first
 * initializes and again on every onDestroy. Each new ExoPlayerMuteHandler captures whichever
 * listener is current at that moment. adMetaData is null until loadAd runs with non-null
 * arguments, and until then the JSON and activity hooks return null or skip dispatch.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class MyTargetInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdNetwork(adNetworkParams,
    adNetworkParams.createNetworkData(),
    isMuteVideoSupported = false
) {

    /**
     * Re-reads the shared listener after base teardown, and adapters created afterwards capture
     * the new value.
     */
    override fun onDestroy() {
        super.onDestroy()
        initListener()
    }

    companion object {

        var listener: MyTargetListener? = null

        fun initListener() {
            // The as? cast leaves listener null when nothing is registered or the registered
            // object is of another type.
            listener = ConfigManager.getInstance()
                .getListener(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? MyTargetListener
        }

        init {
            initListener()
        }

        /**
         * Evaluated inside the superclass constructor arguments, before the instance exists. The
         * activity class names given here are what loadAd later reads back through
         * getActivityClassNames.
         */
        fun AdNetworkParams.createNetworkData() =
            AdConfig4(
                AdConfigBuilder(
                    getDemandSource(),
                    urlProcessor,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.INTERSTITIAL,
                    mediatorExtraData.mediatorSdk,
                    mediatorExtraData.adUnitId,
                    createAdAdapter(this)
                )
            )

        /**
         * listener is read at call time, so a later initListener does not change handlers already
         * built.
         */
        private fun createAdAdapter(adNetworkParams: AdNetworkParams) =
            ExoPlayerMuteHandler(
                listener,
                PlayerParams(
                    AdSdk.MYTARGET,
                    AdFormat.INTERSTITIAL,
                    AdDataType.JSON,
                    adNetworkParams.urlProcessor,
                    ReflectionTarget.UNCACHEABLE,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )

    }

    /**
     * The data argument is ignored. The result comes from the extractor in adMetaData, so it is
     * null before loadAd or when that data is not a JSONObject.
     */
    override fun extractJsonData(data: Any): JSONObject? {
        return this.adMetaData?.getMetaDataExtractor()?.data as? JSONObject
    }

    override fun adaptView(
        view: Any?,
        adContent: String?,
    ): Any? {
        return view
    }

    /**
     * Dispatch needs a non-null activity, a MyTargetMetaDataExtractor in adMetaData and a VIDEO
     * creative type; otherwise only the base handling runs.
     */
    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        if (activity != null) {
            val mtr = adMetaData?.getMetaDataExtractor() as? MyTargetMetaDataExtractor
            if (mtr != null) {

                val creativeType = mtr.getCreativeType()

                if (creativeType != null && creativeType == CreativeType.VIDEO) {
                    getEventDispatcher().dispatch(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
                }
            }
        }
    }

    init {
        setupAd(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * A null adView or mediatorExtraData returns without touching adMetaData. The extractor is
     * cast with as, so any other extractor type throws ClassCastException.
     */
    override fun loadAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {

        adView ?: return
        mediatorExtraData ?: return

        val seatBid = getNetworkData()
        adMetaData = AdMetaDataHolder(adView, seatBid?.getAdConfigBuilder()?.getActivityClassNames(),
            AdFormat.INTERSTITIAL, mediatorExtraData,
            getMetaDataProvider().getMetaDataExtractor() as MyTargetMetaDataExtractor, getEventDispatcher())
    }

    override fun getAdView(view: Any?): Any? {
        return null
    }

    override fun showAd(view: Any?) {
        onAdViewShown(view)
    }
}
