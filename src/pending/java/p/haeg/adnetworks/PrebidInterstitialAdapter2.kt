/*
 * Adapts a Prebid VAST interstitial to the base interstitial controller. The companion builds the
 * ad config, with a VastPlayerHolder as player controller, while the superclass constructor
 * arguments are evaluated, and init then calls initialize. Player config and player state come
 * from a ConfigProvider delegate, which onReset resets. onAdLoaded starts an asynchronous WebView
 * search and onAdDisplayed an asynchronous InterstitialVideo search, both guided by VAST metadata
 * from that player state. onDestroy releases the InterstitialTracker after the base teardown.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.webkit.WebView

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

/**
 * Prebid VAST interstitial adapter. The WebView, video and player lookups each take their
 * reflection id from reflectionIdParams.
 */
internal class PrebidInterstitialAdapter2(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: ReflectionIdParams,
) : InterstitialAdBaseController(
    adNetworkParams = adNetworkParams,
    adConfig = adNetworkParams.buildAdConfig(reflectionIdParams),
    clearJsonOnDestroy = false,
), AdNetworkConfigProvider {

    companion object {
        /**
         * This is an extension on AdNetworkParams, so eventBus, coroutineScope and
         * mediatorExtraData are read from the params. It is called in the superclass constructor
         * arguments, where instance members cannot be used yet. The builder's classes list later
         * supplies brandCategories in attachMediatorData.
         */
        private fun AdNetworkParams.buildAdConfig(
            reflectionIdParams: ReflectionIdParams,
        ): AdConfig {
            return AdConfig(
                AdConfigBuilder(
                    context = eventBus,
                    networkScope = coroutineScope,
                    adSdk = AdSdk.PREBID,
                    classes = listOf("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = mediatorExtraData.mediatorSdk,
                    debug = mediatorExtraData.debug,
                    playerController = buildPlayerParams(reflectionIdParams),
                )
            )
        }

        /**
         * Only the player reflection id varies between instances, and it comes from
         * reflectionIdParams. PlayerParams fields not passed here keep their defaults.
         */
        private fun AdNetworkParams.buildPlayerParams(
            reflectionIdParams: ReflectionIdParams,
        ): VastPlayerHolder {
            return VastPlayerHolder(
                PlayerParams(
                    adSdk = AdSdk.PREBID,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    networkScope = coroutineScope,
                    reflectId = reflectionIdParams.getPlayerReflectionId(),
                    playerConfigOwner = PlayerConfigOwner.PREBID,
                )
            )
        }

        /**
         * The adapter is passed in explicitly because this is a companion function with no
         * instance of its own.
         */
        private fun onVideoReady(
            adapter: PrebidInterstitialAdapter2,
            externalConfig: RefGenericConfigAdNetworksDetails,
            interstitialVideo: InterstitialVideo?,
        ) {
            // A null video publishes nothing. Otherwise player-data-ready is always published
            // before dialog-displayed.
            if (interstitialVideo == null) return
            adapter.getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, interstitialVideo)
            adapter.getEventBus().publish(AdEvent.ON_AD_DIALOG_DISPLAYED, interstitialVideo)
        }
    }

    /**
     * Holds the player config and player state for this adapter, and is reset in onReset.
     */
    private val prebidDelegate = ConfigProvider(adNetworkParams)
    /**
     * Tracks the interstitial media, and is released in onDestroy.
     */
    private val mediaDelegate = InterstitialTracker(adNetworkParams)

    init {
        // Kotlin runs property initializers and init blocks in declaration order. Both delegates
        // are therefore already assigned when initialize runs, and any override it reaches that
        // uses them finds them set.
        initialize(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
    }


    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return prebidDelegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun onReset() {
        super.onReset()
        // The base reset runs first, then the ConfigProvider state is reset.
        resetPrebid()
    }

    override fun getVerificationStatus(): VerificationStatus {
        // This adapter always reports DO_NOT_WAIT.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // After the base load handling, the WebView is searched in the loaded ad object using the
        // VAST metadata. The search is skipped when the config holds no WebView details.
        getPlayerState()
            .getWebViewDetails()
            ?.let {
                // The search finishes later. Whatever it returns is passed to webViewTracker, so a
                // WebView set earlier can be replaced.
                ReflectionUtils.findObjectAsync(
                    reflectId = reflectionIdParams.getWebViewReflectionId(),
                    targetClass = WebView::class.java,
                    adSdkObject = adNetworkView,
                    mdReflectionData = it.vastMD,
                    callback = { webView -> webViewTracker.setWebView(webView) }
                )
            }
    }

    /**
     * Activity changes are ignored by this adapter.
     */
    override fun onActivityChanged(activity: Activity?) {}

    override fun attachMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // With no inAppBidding, currentAd becomes null. The metadata extractor must be a
        // PrebidMetaDataExtractor, or the cast throws.
        currentAd = getAdNetworkParams().inAppBidding?.let {
            PrebidBannerAd(
                inAppBidding = it,
                brandCategories = getAdConfig()?.getConfigBuilder()?.getClasses(),
                metaDataExtractor = getAdNetworkParams().metaDataExtractor as PrebidMetaDataExtractor,
                extraData = mediatorExtraData,
                adType = AdType.INTERSTITIAL_VAST,
                adListener = getEventBus()
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
        // Order: display data is updated first, then ON_AD_DISPLAYED is published, then the
        // asynchronous video search runs.
        updateDisplayData(
            getAdNetworkParams().mediatorExtraData.displayData
        )
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, view)
        // The video search needs Prebid's InterstitialVideo class. Without it, only the display
        // event is published.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            // The search is skipped when the player state holds no video details.
            getPlayerState().getVideoDetails()?.let {
                // The callback hands the same video details to onVideoReady, together with the
                // InterstitialVideo that was found.
                ReflectionUtils.findObjectAsync(
                    reflectId = reflectionIdParams.getVideoReflectionId(),
                    targetClass = InterstitialVideo::class.java,
                    adSdkObject = view,
                    mdReflectionData = it.vastMD,
                    callback = { interstitialVideo ->
                        onVideoReady(
                            this,
                            it,
                            interstitialVideo,
                        )
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video tracker is released after the base teardown has run.
        releaseVideo()
    }

    private fun releaseVideo() {
        mediaDelegate.release()
    }

    /**
     * This is public and is also called from onReset after the base reset.
     */
    fun resetPrebid() {
        prebidDelegate.reset()
    }

    /**
     * Every player state lookup goes to ConfigProvider, so the WebView and video details used in
     * onAdLoaded and onAdDisplayed come from it.
     */
    override fun getPlayerState(): AdNetworkConfig3 {
        return prebidDelegate.getPlayerState()
    }
}
