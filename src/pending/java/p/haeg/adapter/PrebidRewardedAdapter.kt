/*
 * Hooks tracking onto Prebid rewarded VAST ads: the constructor hands the base adapter the Prebid
 * class names to register, a VAST player setup and a factory for the end-card dialog. Construction
 * loads the Prebid rewarded config and starts tracking the ad view. onAdLoaded attaches the ad's
 * WebView to the renderer, and onAdShown records the shown object and starts display tracking. The
 * config and the shown object live in the companion, so every instance shares them and the latest
 * load or show wins. createEndCardDialog reads the shown object, so it has a target only after
 * onAdShown and before release or its own previous call.
 */
package p.haeg.adapter

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

/**
 * Adapter for Prebid rewarded ads.
 */
class PrebidRewardedAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter(
        adNetworkParams,
        AdNetworkConfig(
            AdNetworkDetails(
                metadata = adNetworkParams.getAdNetworkId(),
                coroutineScope = adNetworkParams.getCoroutineScope(),
                adSdk = AdSdk.PREBID,
                registrationClassNames = listOf(
                    "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog",
                    "org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"
                ),
                adFormat = AdFormat.REWARDED,
                mediatorSDK = adNetworkParams.mediatorExtraData.mediatorSdk,
                mediatorAdUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                AdFormatWrapper(
                    PlayerConfigParams(
                        AdSdk.PREBID,
                        AdFormat.REWARDED,
                        AdDataType.VAST,
                        adNetworkParams.getCoroutineScope(),
                        AdViewType.PREBID_REWARDED_VAST_EXOPLAYER
                    )
                ),
                PrebidRewardedAdapter.Companion::createEndCardDialog
            )
        ),
        false
    ) {

    companion object {
        /**
         * Null when the registry holds no PrebidRewardedConfig. In that case the WebView, video
         * and end-card steps get no details to work with.
         */
        private var prebidConfig: PrebidRewardedConfig? = null
        /**
         * Held weakly so this adapter does not keep a shown ad object alive.
         */
        private var interstitialAdRef: WeakReference<Any>? = null

        /**
         * Returns null when the Prebid dialog class is absent. Otherwise it builds the end-card
         * view from the last shown ad and the video details, either of which may be null.
         */
        fun createEndCardDialog(): Dialog? {
            if (!ClassAvailability.isAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
                return null
            }
            val dialog = AdViewFactory.create(
                AdViewType.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                AdInterstitialDialog::class.java,
                interstitialAdRef?.get(),
                prebidConfig?.getVideoDetails()?.vastMD
            )
            // The reference is consumed, so a second call before the next show gets a null target.
            interstitialAdRef?.clear()
            interstitialAdRef = null
            return dialog
        }
    }

    init {
        loadPrebidConfig()
        trackAd(
            adChainAdView = adNetworkParams.getAdView(),
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            adRenderer = null
        )
    }

    /**
     * The safe cast stores null instead of throwing when the registry returns another config type.
     */
    fun loadPrebidConfig() {
        prebidConfig = AdConfigRegistry.getInstance()
            .getConfig(AdSdk.PREBID, AdFormat.REWARDED) as? PrebidRewardedConfig
    }

    /**
     * Reloads after the base refresh so the shared companion config follows the registry.
     */
    override fun refreshConfig() {
        super.refreshConfig()
        loadPrebidConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        prebidConfig?.getWebViewDetails()?.let { webViewDetails ->
            val currentRenderer = renderer
            AdViewFactory.create(
                AdViewType.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                webViewDetails.vastMD
            ) {
                currentRenderer?.setWebview(it)
            }
        }
    }

    override fun startTracking(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        val wrappedAdView = AdViewWrapper(adView)
        // Null if adNetworkConfig or its details are missing, and the renderer then gets no class
        // names.
        val wrappedAdNetworkDetails = adNetworkConfig?.details?.registrationClassNames
        val wrappedParams = AdParamsWrapper(adNetworkParams)

        adRenderer = AdRenderer(
            adView = wrappedAdView,
            registrationClassNames = wrappedAdNetworkDetails,
            networkParams = wrappedParams,
            mediatorExtraData = mediatorExtraData,
            adCategory = AdCategory.REWARDED_AD_VAST,
            eventDispatcher = eventDispatcher
        )
    }

    override fun onAdShown(adNetworkShowAdObject: Any?) {
        trackAdContainer(adNetworkParams.mediatorExtraData.adContainer)
        // A null show object leaves the previous reference in place.
        adNetworkShowAdObject?.let { interstitialAdRef = WeakReference(it) }
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, adNetworkShowAdObject)

        // Display tracking starts only when the Prebid interstitial video class is present and
        // video details are configured. It is created in a coroutine launched on the ad's scope,
        // after the displayed event has been dispatched.
        if (ClassAvailability.isAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            prebidConfig?.getVideoDetails()?.let { videoDetails ->
                adNetworkParams.getCoroutineScope().launch {
                    DisplayTracker(adNetworkShowAdObject, videoDetails, this@PrebidRewardedAdapter)
                }
            }
        }
    }

    override fun onActivityChanged(activity: Activity?) {

    }

    override fun release() {
        super.release()
        // Clearing the shared reference also removes the end-card target for any other instance.
        interstitialAdRef?.clear()
        interstitialAdRef = null
    }
}
