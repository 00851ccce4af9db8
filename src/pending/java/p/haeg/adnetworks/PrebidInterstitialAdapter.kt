/*
 * Wraps a Prebid rendering interstitial in the SDK's base ad-network adapter. Construction builds
 * an interstitial AdConfig for Prebid, loads the Prebid interstitial config from ConfigManager and
 * registers the adapter through setupAdNetwork, and onReload reloads that config. When the ad
 * loads, the config's webViewDetails drive a reflective search for the MRAID WebView, which is
 * handed to webViewHandler. When the ad is displayed, dialogDetails drive a search for the
 * AdInterstitialDialog, which is published on the event bus. onCleanup releases the tracker after
 * the base cleanup.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

internal class PrebidInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdConfig(
        AdConfigBuilder(
            adUnitId = adNetworkParams.getAdUnitId(),
            adNetworkName = adNetworkParams.getAdNetworkName(),
            adSdk = AdSdk.PREBID,
            dependencyClasses = listOf("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog"),
            adFormat = AdFormat.INTERSTITIAL,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            settingsKey = adNetworkParams.getSettings().getSettingsKey(),
            listener = AdEmptyListener()
        )
    ),
    false
) {
    /**
     * Declared above the init block, so its null initializer runs before loadInterstitialConfig.
     * An initializer placed after init would overwrite the loaded config with null.
     */
    private var interstitialConfig: PrebidAdNetworkInterstitialConfig? = null
    private val tracker = InterstitialTracker(adNetworkParams)

    init {
        // Loaded at construction so the config is in place before onAdLoaded or onAdDisplayed read
        // it. A missing or differently typed config becomes null through as?, and both reflective
        // lookups are then skipped.
        loadInterstitialConfig()
        setupAdNetwork(
            adNetworkParams.getMediatorName(),
            adNetworkParams.getSettings(),
            null,
            DefaultCallback()
        )
    }

    private fun loadInterstitialConfig() {
        interstitialConfig = ConfigManager.getInstance()
            .getConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL) as? PrebidAdNetworkInterstitialConfig
    }

    override fun setupAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The cast throws ClassCastException if the data holder is not a PrebidMetaDataExtractor.
        listener = PrebidBannerAd(
            AdViewWrapper(adView),
            adConfig?.getConfigBuilder()?.getDependencyClasses(),
            adExtractorProvider.getDataHolder() as PrebidMetaDataExtractor,
            mediatorExtraData,
            null,
            eventBus
        )
    }

    override fun onReload() {
        super.onReload()
        loadInterstitialConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val details: RefGenericConfigAdNetworksDetails? = interstitialConfig?.webViewDetails
        details?.let {
            ReflectionUtils.invokeTargetWithCallback(
                ReflectionKey.PREBID_INTERSTITIAL_MRAID_WEBVIEW, WebView::class.java, adNetworkView,
                it.md, ReflectionCallback<WebView>(webViewHandler::onWebViewFound)
            )
        }
    }

    override fun onAdDisplayed(adObject: Any?) {
        setAdObject(adExtractorProvider.getAdDataHolder().getAdDetails())
        eventBus.publish(AdEvent.ON_AD_DISPLAYED, adObject)
        // Checked before AdInterstitialDialog::class.java is touched, so a host app without
        // Prebid's dialog class skips the lookup.
        if (ClassChecker.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            val details: RefGenericConfigAdNetworksDetails? = interstitialConfig?.dialogDetails
            details?.let {
                ReflectionUtils.invokeTargetWithCallback(
                    PREBID_DIALOG_KEY, AdInterstitialDialog::class.java, adObject,
                    it.md,
                    // Reports the interstitial dialog once it is found on the displayed ad
                    ReflectionCallback<AdInterstitialDialog> { dialog ->
                        if (dialog == null) return@ReflectionCallback
                        eventBus.publish(AdEvent.ON_AD_DIALOG_DISPLAYED, dialog)
                    }
                )
            }
        }
    }

    override fun onActivityChanged(activity: Activity?) {

    }

    override fun onCleanup() {
        super.onCleanup()
        releaseTracker()
    }

    open fun releaseTracker() {
        tracker.release()
    }

    private companion object {
        val PREBID_DIALOG_KEY = ReflectionKey.PREBID_INTERSTITIAL_MRAID_DIALOG
    }
}
