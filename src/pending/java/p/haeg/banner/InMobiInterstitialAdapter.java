/*
 * Adapts an InMobi interstitial to the shared interstitial flow. The constructor builds an INMOBI
 * and INTERSTITIAL config from the network params, looks up the registered InMobi interstitial
 * adapter and then initializes. Load and display are both sent to the event processor through
 * reportEvent. On load, a callback checks that a WebView was found and reports the ad as not
 * verified when it was not.
 */
package p.haeg.banner;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

import kotlin.Unit;

public class InMobiInterstitialAdapter extends BaseInterstitialAdapter {

    public InterstitialAdapter adapter;

    public InMobiInterstitialAdapter(@NonNull AdNetworkParams networkParams) {
        super(networkParams,
                new AdAdapterConfig(
                    new AdConfigParams(
                        networkParams.getEnvironment(),
                        networkParams.getScope(),
                        AdSdk.INMOBI,
                        AdSdkSettings.instance.getSettings(),
                        AdFormat.INTERSTITIAL,
                        networkParams.getAdData().getNetworkInfo(),
                        networkParams.getAdData().getAdUnitId(),
                        new AdIdentifiers(),
                        null
                    )
                ),
                false
        );
        // The registry lookup comes before initialize so the adapter field is already set;
        // reportEvent drops every event while it is null.
        loadAdapter();
        initialize(networkParams.getAdObject(), networkParams.getAdData(), null, null);
    }

    public final void loadAdapter() {
        adapter = (InterstitialAdapter) AdapterRegistry.getInstance().getAdapter(AdSdk.INMOBI, AdFormat.INTERSTITIAL);
    }

    /**
     * Initializes the ad events for the InMobi interstitial ad.
     */
    @Override
    public void initAdEvents(Object networkAd, AdInfo adInfo) {
        this.eventHandler = new InterstitialEventHandler(
                networkAd,
                getOriginalListener(),
                adInfo,
                getErrorHandler(),
                (AdAdapter) getParams().getAdapter()
        );
    }

    /**
     * Handles the event when the interstitial ad is shown.
     */
    @Override
    public void onActivityShown(@Nullable Activity activity) {
        super.onActivityShown(activity);
        // No WebView callback is passed on display, unlike the load report.
        reportEvent(activity, "onAdDisplayed", null);
    }

    /**
     * Reloads the InMobi interstitial adapter.
     */
    @Override
    public void onReset() {
        loadAdapter();
    }

    /**
     * Gets the verification status for InMobi interstitial ads.
     */
    @Override
    public VerificationStatus getVerificationStatus() {
        // Always waits for diagnosis, whatever the load or display outcome.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    /**
     * Handles the event when the interstitial ad is loaded.
     */
    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // onWebViewCreated is passed so the WebView lookup for this load can flag a missing view.
        reportEvent(ad, "onAdLoaded", this::onWebViewCreated);

    }

    /**
     * Removes the ad from the cache.
     */
    @Override
    public void removeFromCache() {
        super.removeFromCache();
        Map<String, Object> ads = AdCacheStore.instance.getAds();
        if (ads != null) {
            // The ad is also dropped from the shared AdCacheStore under its cache key; a null map
            // is skipped.
            ads.remove(getParams().getAdData().getCacheKey());
        }
    }

    public final void reportEvent(Object ad, String message, @Nullable WebViewListener listener) {
        // Events without an ad or a looked-up adapter are dropped silently.
        if (ad == null || adapter == null) return;
        // Ad metadata comes from the adapter config for the handler's ad, and tracking info is
        // null when no tracking data exists.
        getEventProcessor().process(new AdEventMessage(
            getParams().getScope(),
            AdWebViewType.INMOBI_INTERSTITIAL_WEBVIEW,
            ad,
            adapter.getConfig().getActualMd(eventHandler.getAd(), AdFormat.INTERSTITIAL),
            adLifecycle,
            InMobiInterstitialAdapter.class,
            message,
            trackingData != null ? trackingData.getTrackingInfo() : null,
            listener == null ? null : listener::onWebView
        ));
    }

    public final Unit onWebViewCreated(@Nullable WebView webView) {
        // Only a null WebView triggers the report, and only when a verification callback is set; a
        // found WebView does nothing.
        if (webView == null && getParams().getVerificationCallback() != null) {
            getParams().getVerificationCallback().onAdNotVerified(
                new AdFailureInfo(
                    AdFormat.INTERSTITIAL,
                    getParams().getAdData().getAdUnitId(),
                    getParams().getAdData().getAd(),
                    AdSdk.INMOBI,
                    eventHandler != null ? eventHandler.getAdDetails(null) : null,
                    getParams().getAdMetadata(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
                )
            );
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns Unit so reportEvent can pass its onWebView method as the message callback.
     */
    @FunctionalInterface
    public interface WebViewListener {
        Unit onWebView(@Nullable WebView webView);
    }

}
