/*
 * Adapts an AppLovin interstitial to the base adapter. The constructor builds a network config
 * with an MRAID player config, loads the AppLovin interstitial config, and sets up the ad with a
 * shared event handler. Binding creates an AdLoaderImpl whose listener is registered on that
 * handler. On display, the adapter keeps a weak reference to the ad object and an AdViewTracker
 * wrapper. When the activity appears, the activity and that ad object go to the display tracker,
 * and any matching player view is published. destroy releases the wrapper and clears the
 * reference.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

internal class ApplovinInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, buildNetworkParams(adNetworkParams), adNetworkParams.initStatus()) {

    /**
     * Passed to setup in init; bindAdObject registers each new loader's event listener on it, so
     * events from later loaders reach the same handler.
     */
    internal val eventHandler = EventHandler()
    private val viewTracker = AdTracker(adNetworkParams.mediatorExtraData.mediatorSdk)
    /**
     * Held weakly so the adapter does not keep the displayed ad object alive; set in onAdDisplayed
     * and cleared in destroy.
     */
    private var adViewRef: WeakReference<Any?>? = null
    private var displayWrapper: AdViewTracker? = null
    /**
     * Reloaded on config change. startTracking, attachPlayerView and postDisplayEvent force-unwrap
     * it, so those paths need the config manager to have returned a VastAdConfig.
     */
    private var interstitialConfig: VastAdConfig? = null

    private fun loadConfig() {
        interstitialConfig =
            ConfigManager.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL) as VastAdConfig?
    }

    /**
     * Loads the config first, then sets up the ad, passing the event handler that later loaders
     * are registered on.
     */
    init {
        loadConfig()
        setupAdWithEvents(adNetworkParams.adObject(), adNetworkParams.mediatorExtraData, null, eventHandler)
    }

    /**
     * Releases the wrapper built in createDisplayWrapper and drops the reference, so a repeated
     * call does nothing.
     */
    private fun releaseDisplay() {
        displayWrapper?.release()
        displayWrapper = null
    }

    override fun startTracking() {
        viewTracker.track(interstitialConfig!!.trackingConfig(), adNetworkParams().mediatorExtraData)
    }

    /**
     * A loader is built only when the params carry a network adapter, which is cast to
     * VastAdResponse. The new loader replaces adLoader, and its event listener is added to the
     * shared event handler.
     */
    override fun bindAdObject(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adNetworkParams().adNetworkAdapter()?.let {
            adLoader = AdLoaderImpl(
                adView,
                adContext(),
                mediatorExtraData,
                null,
                it as VastAdResponse,
                publisher()
            ).also { adViewTracker ->
                eventHandler.register(adViewTracker.eventListener())
            }
        }
    }

    override fun onConfigChanged() {
        loadConfig()
    }

    /**
     * Base handling runs first; then the newly shown activity is scanned.
     */
    override fun onAdActivityDisplayed(activity: Activity?) {
        super.onAdActivityDisplayed(activity)
        attachPlayerView(activity)
    }

    /**
     * With a null activity nothing happens. Otherwise the activity goes to the display tracker.
     * The view found with the MRAID player's package keys, if any, is published as player data
     * ready. The stored ad object, if not yet collected, also goes to the display tracker.
     */
    private fun attachPlayerView(activity: Activity?) {
        activity?.let {
            postDisplayEvent(activity)
            ViewFinder.findView(
                activity,
                interstitialConfig!!.playerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toTypedArray()
            )?.let {
                publisher().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, it)
            }
            // The displayed ad object is scanned as well, if it is still alive
            adViewRef?.get()?.let {
                postDisplayEvent(it)
            }

        }
    }

    /**
     * Starts display tracking of one object as the AppLovin interstitial webview player. md is
     * taken from the config for the loader's mediator SDK, and the callback attaches any ready
     * WebView to the ad wrapper.
     */
    private fun postDisplayEvent(adObject: Any) {
        displayTracker().start(
            AdDisplayEvent(
                adNetworkParams().scope(),
                PlayerType.APPLOVIN_INTERSTITIAL_WEBVIEW,
                adObject,
                md = interstitialConfig!!.mdConfig()
                    .getActualMd(adLoader.mediatorSdk(), AdFormat.INTERSTITIAL),
                adObject = adWrapper,
                clazz = ApplovinInterstitialAdapter::class.java,
                functionName = "onAdDisplayed",
                requestParams = playerTracker?.requestParams(),
                onWebViewReady = ::onWebViewReady
            )
        )
    }

    /**
     * Called back by the display tracker once a WebView is available for the tracked object.
     */
    private fun onWebViewReady(
        view: WebView,
    ) {
        adWrapper.attachWebView(view)
    }

    /**
     * After the base class and the loader handle the load, a registered direct mediation listener
     * gets an AdBlockEvent. The event carries the format, location, ad unit id, network and
     * resolved ad view, with reason AD_VALIDATED_ON_DISPLAY.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        adLoader.onAdLoaded(adNetworkView)
        if (adNetworkParams().directMediationListener() != null) {
            adNetworkParams().directMediationListener()?.onAdNotVerified(
                AdBlockEvent(
                    adFormat = AdFormat.INTERSTITIAL,
                    location = adNetworkParams().mediatorExtraData.location,
                    adUnitId = adNetworkParams().mediatorExtraData.adUnitId,
                    network = AdSdk.APPLOVIN,
                    displayYourAdView = adLoader?.resolveAdView(null),
                    sdkAdapter = adNetworkParams().sdkAdapter(),
                    reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
                )
            )
        }
    }

    /**
     * Any exception while building the wrapper, including a failed cast of the loader's adapter,
     * goes to ExceptionHandler and leaves displayWrapper as it was.
     */
    private fun createDisplayWrapper(adObject: WeakReference<Any?>) {
        try {
            displayWrapper = AdViewTracker(
                publisher(),
                adObject,
                AdFormat.INTERSTITIAL,
                PlayerType.APPLOVIN_INTERSTITIAL_OBJECT,
                adLoader.adapter() as AdAdapter
            )
        } catch (e: Exception) {
            ExceptionHandler.handle(e)
        }
    }

    /**
     * The weak reference and the wrapper are in place before the base display handling runs.
     */
    override fun onAdDisplayed(adView: Any?) {
        adViewRef = WeakReference(adView)
        createDisplayWrapper(adViewRef!!)
        super.onAdDisplayed(adView)
    }

    /**
     * Base cleanup runs first; then the display wrapper is released and the weak reference is
     * cleared and dropped.
     */
    override fun destroy() {
        super.destroy()
        releaseDisplay()
        adViewRef?.let {
            it.clear()
            adViewRef = null
        }
    }

    companion object {
        /**
         * Describes the network to the base class: AppLovin interstitial, activity class names as
         * package keys, mediator SDK and location from the params, and the MRAID player config.
         * The last details argument is null.
         */
        private fun buildNetworkParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    networkID = adNetworkParams.networkId(),
                    scope = adNetworkParams.scope(),
                    sdkInfo = AdSdk.APPLOVIN,
                    packagesKeys = AdDataEncoder.activityClassNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    md = adNetworkParams.mediatorExtraData.mediatorSdk,
                    location = adNetworkParams.mediatorExtraData.location,
                    playerConfig = buildPlayerParams(adNetworkParams),
                    null
                )
            )
        }

        /**
         * The player type's string form is also passed as the player name; Dispatchers.Default and
         * Dispatchers.Main are passed in that order.
         */
        private fun buildPlayerParams(adNetworkParams: AdNetworkParams): PlayerConfig {
            val playerType = PlayerType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK
            return PlayerConfigImpl(
                PlayerParams(
                    AdSdk.APPLOVIN,
                    AdFormat.INTERSTITIAL,
                    AdDataType.MRAID,
                    adNetworkParams.scope(),
                    playerType,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    playerType.toString(),
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }
    }
}
