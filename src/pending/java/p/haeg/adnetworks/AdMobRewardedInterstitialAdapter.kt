/*
 * Adapts AdMob rewarded interstitial ads to the base adapter. Init loads the optional rewarded
 * interstitial config and then runs setup with the HTML native ad type. On load the ad is searched
 * asynchronously for its WebView, which goes to the WebView callback. startRenderer builds an
 * ExoPlayerPoller from the same config, and release and destroy free it. When the config is
 * missing, both the WebView search and the poller are skipped.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdMobRewardedInterstitialAdapter(adNetwork: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetwork,
        createAdConfig(adNetwork),
        false
    ) {

    companion object {
        private fun createAdConfig(adNetwork: AdNetworkParams): AdNetworkConfig {
            val sdk = AdSdk.ADMOB
            val format = AdFormat.REWARDED_INTERSTITIAL
            // The same reflection target is used as the player's audio track target and, as a
            // string, as its gmaHashCode.
            val audioTrackTarget = ReflectionTarget.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK
            return AdNetworkConfig(
                details = AdNetworkDetails(
                    adUnitId = adNetwork.adUnitId,
                    appId = adNetwork.appId,
                    adSdk = sdk,
                    activities = listOf("com.google.android.gms.ads.AdActivity"),
                    adFormat = format,
                    mediatorSdk = adNetwork.mediatorExtraData.mediatorSdk,
                    adNetworkId = adNetwork.mediatorExtraData.adNetworkId,
                    playerParams = AdMobPlayerParams(
                        PlayerParams(
                            sdk = sdk,
                            adFormat = format,
                            appId = adNetwork.appId,
                            audioTrackTarget = audioTrackTarget,
                            gmaHashCode = audioTrackTarget.toString()
                        )
                    ),
                )
            )
        }
    }

    /**
     * Null when the config is missing or of another type, and after destroy; onAdLoaded and
     * startRenderer then do nothing beyond super.
     */
    var rewardedConfig: AdmobRewardedInterstitialConfig? = null
    /**
     * Created by startRenderer and released and cleared by both release and destroy.
     */
    var renderer: ExoPlayerPoller? = null

    init {
        loadConfig()
        setup(
            adNetwork.adView,
            adNetwork.mediatorExtraData,
            NativeAdType.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    fun loadConfig() {
        rewardedConfig = ConfigManager.get()
            .getConfig(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL)
                as? AdmobRewardedInterstitialConfig
    }

    override fun initPresenter(ad: Any?, mediatorExtraData: MediatorExtraData?) {
        // Reads MRAID data from the rewarded interstitial JSON target, with the mediator SDK
        // rather than AdMob as its adSdk.
        val extractor = MraidDataExtractor(
            adSdk = adConfig().mediatorExtraData.mediatorSdk,
            adFormat = AdFormat.REWARDED_INTERSTITIAL,
            viewTargetPath = ReflectionTarget.ADMOB_REWARDED_INTERSTITIAL_JSON,
            null
        )

        // No presenter is assigned when mediatorExtraData is null.
        mediatorExtraData?.let { mExtra ->
            presenter = AdMobRewardedPresenter(
                ad = ad,
                activities = adNetworkConfig()?.details?.activities,
                eventBus = this@AdMobRewardedInterstitialAdapter.eventBus(),
                adFormat = this@AdMobRewardedInterstitialAdapter.adFormat,
                mediatorExtraData = mExtra,
                dataExtractor = extractor
            )
        }
    }

    override fun startRenderer(activity: Activity?) {
        try {
            super.startRenderer(activity)
            rewardedConfig?.let {
                // The new poller immediately receives onActivityResumed with the given activity,
                // which may be null.
                renderer = ExoPlayerPoller(
                    it.getPlayerConfig(),
                    it.getPollerConfig(),
                    adContext().getAnchor(),
                    adContext().getTimeout()
                ).also { poller ->
                    poller.onActivityResumed(activity)
                }
            }
        } catch (t: Exception) {
            // Failures from super or from poller creation are logged and not rethrown.
            ErrorLogger.log(t)
        }
    }

    override fun destroy() {
        // The config is cleared first, then the renderer is released, then the presenter is
        // destroyed, and only then does super run.
        rewardedConfig = null
        renderer?.release()
        renderer = null
        presenter.destroy()
        super.destroy()
    }

    override fun onAdLoaded(data: Any?) {
        super.onAdLoaded(data)
        val config = rewardedConfig ?: return

        // The search depth depends on the presenter's mediation type; the callback receives
        // whatever the search finds.
        ReflectionUtils.findObjectAsync(
            target = ReflectionTarget.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
            clazz = WebView::class.java,
            ctx = data,
            rootMd = config.getWebViewDetails().getActualMd(
                presenter.getMediationType(), AdFormat.REWARDED_INTERSTITIAL
            )
        ) { webView ->
            webViewCallback.onWebView(webView)
        }
    }

    override fun release() {
        // Unlike destroy, this frees only the renderer and leaves the config and presenter in
        // place.
        renderer?.release()
        renderer = null
        super.release()
    }

}
