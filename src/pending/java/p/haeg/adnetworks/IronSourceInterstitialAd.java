/*
 * Adapts an interstitial ad network to the base adapter. The constructor builds the ad config,
 * looks up the network's interstitial adapter and registers the ad. When the ad is shown, the
 * WebView is found in the activity directly or, failing that, by a reflective lookup. Either way
 * it is handed to webViewHandler. When the ad loads, an AdBlockEvent marked as validated on
 * display goes to the analysis handler if one is configured.
 */
package p.haeg.adnetworks;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class IronSourceInterstitialAd extends BaseAdNetworkAdapter {

    public IronSourceInterstitialAdapter interstitialAdapter;

    public IronSourceInterstitialAd(@NonNull AdNetworkParams adNetworkParams) {
        // The config is built from the params' view, ad object and mediation info, with an empty
        // listener.
        super(adNetworkParams, new AdConfig4(new AdConfigBuilder(adNetworkParams.getAdView(), adNetworkParams.getAdObject(), AdSdk.IRONSOURCE, AdFormatResolver.INSTANCE.resolve(),
                AdFormat.INTERSTITIAL, adNetworkParams.getMediationInfo().getMediationSdk(), adNetworkParams.getMediationInfo().getAdUnitId(), new AdEmptyListener(), null)), false);

        // The adapter is looked up before registration. onReload repeats the lookup.
        initInterstitialAdapter();
        registerAd(adNetworkParams.getEventListener(), adNetworkParams.getMediationInfo(), null, null);
    }

    public final void initInterstitialAdapter() {
        // The cast throws ClassCastException if the config manager returns another adapter type
        // for this SDK and format.
        interstitialAdapter = (IronSourceInterstitialAdapter) ConfigManager.getInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }

    @Override
    public void createAdWrapper(Object adObject, MediatorExtraData extraData) {
        try {
            // A failure is reported and adContent keeps its previous value.
            this.adContent = new IronSourceAdWrapper(adObject, getAdParams(), extraData, (AdInteractionListener) getAdConfig().getListener(), getAdCallbacks(), getAdConfig().getExtraData());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onShow(@Nullable Activity activity) {
        super.onShow(activity);
        try {
            // The direct search is tried first. The reflective lookup runs only when it finds
            // nothing. Exceptions are reported, so showing the ad is not interrupted.
            WebView webView = HtmlUrlExcluder.findWebView(activity);
            if(webView != null) {
                attachView(webView);
                return;
            }
            fetchWebViewAd(activity);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void fetchWebViewAd(Activity activity) {

        // Uses metadata for this ad's key and hands any view it finds to attachView as a callback.
        // adContent must already exist, or the exception is reported by onShow.
        ReflectionUtils.findView(
                ReflectionTarget.IRONSOURCE_INTERSTITIAL_WEBVIEW,
                WebView.class,
                activity,
                interstitialAdapter.getMetadataProvider().getActualMd(adContent.getAdKey(),
                        AdFormat.INTERSTITIAL), this::attachView
        );
    }

    public final void attachView(WebView webView) {
        webViewHandler.setWebView(webView);
    }

    @Override
    public void onReload() {
        initInterstitialAdapter();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // This adapter does not wait for verification.
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        try {
            // Without an analysis handler, nothing is sent once the base class has handled the
            // load.
            AdAnalysisHandler adAnalysisHandler = getAdConfig().getAnalysisHandler();

            if (adAnalysisHandler == null) {
                return;
            }

            AdBlockEvent adBlockEvent = new AdBlockEvent(
                    AdFormat.INTERSTITIAL,
                    getAdConfig().getMediationInfo().getAdUnitId(),
                    getAdConfig().getMediationInfo().getPlacementName(),
                    AdSdk.IRONSOURCE,
                    adContent != null ? adContent.getAdData((Object) null) : null,
                    getAdConfig().getCreativeId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY);

            adAnalysisHandler.handle(adBlockEvent);
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
