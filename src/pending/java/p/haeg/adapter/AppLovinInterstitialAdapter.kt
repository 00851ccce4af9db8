/*
 * Connects an AppLovin interstitial ad to the shared banner adapter base and reports its display
 * to the SDK's event notifier. The companion builds the network config and MRAID player params
 * that the superclass constructor needs. The init block loads the interstitial config from the
 * registry and then runs setup with the shared event sequencer. When the ad is shown,
 * onAdDisplayed stores a weak reference to the view and starts a display tracker. When an activity
 * attaches, display events are published and any player view found is dispatched; onDestroy
 * releases the tracker and the reference.
 */
package p.haeg.adapter

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

open class AppLovinInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseBannerAdapter(
        adNetworkParams = adNetworkParams,
        adParams = createAdParams(adNetworkParams),
        invokeAdDisplayOnLoad = adNetworkParams.eventDispatcher
    ) {

    /**
     * Built by createDisplayTracker on each onAdDisplayed, then released and nulled by
     * releaseDisplayTracker, which onDestroy calls.
     */
    var displayTracker: DisplayTracker? = null
    val playerHolder = PlayerHolder(adNetworkParams.mediatorExtraData.mediatorSdk)
    val eventSequencer = EventSequencer()
    /**
     * Set in onAdDisplayed and read in showPlayerView, so a later activity attach also reports the
     * ad object. Being weak, it does not keep that object alive; it is cleared in onDestroy.
     */
    var adViewRef: WeakReference<Any>? = null

    /**
     * Filled in the init block and again on each onReset. showPlayerView, notifyAdDisplayed and
     * onPlayerReady read it with !!, so a null value throws NullPointerException there.
     */
    var interstitialConfig: AdNetworkConfig2? = null

    companion object {
        /**
         * Lives in the companion because its result is passed to the superclass constructor,
         * before any instance member exists.
         */
        fun createAdParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    placementId = adNetworkParams.placementId,
                    scope = adNetworkParams.scope,
                    adNetwork = AdSdk.APPLOVIN,
                    activityNames = AppLovinInterstitialActivity.getActivityNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediator = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorVersion = adNetworkParams.mediatorExtraData.mediatorVersion,
                    playerParams = createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * Pairs the MRAID data type with the audio-track view type, whose string form is also
         * passed, and the Default and Main dispatchers.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerParams {
            return MraidPlayerParams(
                PlayerConfigParams(
                    AdSdk.APPLOVIN,
                    AdFormat.INTERSTITIAL,
                    AdDataType.MRAID,
                    adNetworkParams.scope,
                    AdViewType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdViewType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK.toString(),
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }
    }

    /**
     * setup receives eventSequencer, the same instance to which onAdDataReady later adds each new
     * ad data's sequence.
     */
    init {
        loadAdConfig()
        setup(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            eventSequencer
        )
    }

    /**
     * Nulling after release means a second call, such as from onDestroy, does nothing.
     */
    fun releaseDisplayTracker() {
        displayTracker?.release()
        displayTracker = null
    }

    /**
     * The cast is as?-free: a null registry result stays null, but a config of any other type
     * throws ClassCastException.
     */
    fun loadAdConfig() {
        interstitialConfig =
            AdConfigRegistry.getInstance()
                .getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL) as AdNetworkConfig2?
    }

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        showPlayerView(activity)
    }

    /**
     * A null activity does nothing. Otherwise up to two AdDisplayEvents are published, one for the
     * activity and one for the stored ad object if still reachable. Between them, a player view
     * found under the MRAID package keys is dispatched.
     */
    fun showPlayerView(activity: Activity?) {
        activity?.let {
            notifyAdDisplayed(activity)

            val playerViewKeys = interstitialConfig!!.getPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys()
            val playerView = ViewFinder.findPlayerView(it, *playerViewKeys.toTypedArray())
            if (playerView != null) {
                eventDispatcher.dispatch(
                    AdEvent.ON_AD_PLAYER_DATA_READY,
                    playerView
                )
            }
            adViewRef?.get()?.let { ad ->
                notifyAdDisplayed(ad)
            }
        }
    }

    /**
     * md comes from the display config for the current ad type, and a ready WebView is handed to
     * adContainer through onWebViewReady.
     */
    fun notifyAdDisplayed(adNetworkView: Any?) {
        getEventNotifier().publish(
            AdDisplayEvent(
                scope = adConfig.scope,
                adViewType = AdViewType.APPLOVIN_INTERSTITIAL_WEBVIEW,
                adNetworkView = adNetworkView,
                md = interstitialConfig!!.displayConfig.getActualMd(adData.adType, AdFormat.INTERSTITIAL),
                adContainer = adContainer,
                adapterClass = AppLovinInterstitialAdapter::class.java,
                funcName = "onAdDisplayed",
                adViewParams = callbacks?.getAdViewParams(),
                onWebViewReady = { onWebViewReady(it) }
            )
        )
    }

    /**
     * Validation runs only when a validator is configured, and only after super and adData have
     * both processed the loaded view.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        adData.onAdLoaded(adNetworkView)
        adConfig.validator?.let {
            it.validate(
                AdValidationEvent(
                    format = AdFormat.INTERSTITIAL,
                    version = adConfig.mediatorExtraData.mediatorVersion,
                    adUnitId = adConfig.mediatorExtraData.adUnitId,
                    adapter = AdSdk.APPLOVIN,
                    identifier = adData.getAdPayload(null),
                    placement = adConfig.placement,
                    cause = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
                )
            )
        }
    }

    override fun onPlayerReady() {
        playerHolder.setup(
            interstitialConfig!!.playerSettings, adConfig.mediatorExtraData
        )
    }

    override fun onReset() {
        loadAdConfig()
    }

    /**
     * A null adMetadata leaves adData unchanged. Any other type than AppLovinInterstitialAdHandler
     * throws ClassCastException on the cast.
     */
    override fun onAdDataReady(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        adConfig.adMetadata?.let {
            adData = InterstitialAdData(
                adObject,
                getAdUnit(),
                mediatorExtraData,
                null,
                it as AppLovinInterstitialAdHandler,
                eventDispatcher
            ).apply {
                eventSequencer.add(getSequence())
            }
        }
    }

    /**
     * If construction throws, the error is logged and displayTracker keeps its previous value.
     */
    fun createDisplayTracker(adObjectRef: WeakReference<Any>) {
        try {
            displayTracker = DisplayTracker(
                eventDispatcher,
                adObjectRef,
                AdFormat.INTERSTITIAL,
                AdViewType.APPLOVIN_INTERSTITIAL_OBJECT,
                adData.getAdHandler() as AdNetworkAdHandler?
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * One weak reference is shared by adViewRef and the tracker, and both are set before super
     * handles the display.
     */
    override fun onAdDisplayed(adView: Any?) {
        val weakRef = WeakReference<Any>(adView)
        adViewRef = weakRef
        createDisplayTracker(weakRef)
        super.onAdDisplayed(adView)
    }

    private fun onWebViewReady(view: WebView) {
        adContainer.attachWebView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseDisplayTracker()
        adViewRef?.clear()
        adViewRef = null
    }
}
