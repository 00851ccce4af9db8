/*
 * Adapts a rewarded ad shown in a web view. The constructor builds a network config whose player
 * dependency is MRAID params, loads the rewarded config, and initializes the adapter with the HTML
 * rewarded variant. Load and display each dispatch an AdDisplayEvent under their own event name,
 * with onWebViewReady as the callback. On display, a WebTracker is also started on the activity
 * from the config's settings and targets; release stops it before the superclass release.
 * onConfigUpdated reloads the config, so later events use the new values.
 */
package p.haeg.adapter;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class GamRewardedAd extends BaseBannerAdapter {

    /**
     * Null if the registry returns null for this key. notifyEvent dereferences it without a check.
     */
    public GamRewardedConfig webConfig;
    /**
     * Set only by a display made while a config is present; release nulls it.
     */
    public WebTracker webTracker;

    private static AdNetworkConfig buildAdRequest(AdNetworkParams params) {
        // The ad's activity is matched by one fixed activity class name.
        return new AdNetworkConfig(
                new AdNetworkDetails(
                        params.getRequestId(),
                        params.getAdUnitId(),
                        AdSdk.GAM,
                        ActivityMatcher.forClassName("com.google.android.gms.ads.AdActivity"),
                        AdFormat.REWARDED,
                        params.getCallbacks().getEventListener(),
                        params.getCallbacks().getDisplayListener(),
                        buildPlayerDependency(params),
                        null
                )
        );
    }

    private static MraidPlayerParams buildPlayerDependency(AdNetworkParams params) {
        // Data type UNKNOWN with the audio track view type, whose string form is also passed as a
        // parameter.
        return new MraidPlayerParams(
                new PlayerConfigParams(
                        AdSdk.GAM,
                        AdFormat.REWARDED,
                        AdDataType.UNKNOWN,
                        params.getAdUnitId(),
                        AdViewType.GAM_REWARDED_AUDIO_TRACK,
                        Dispatchers.getDefault(),
                        MainDispatcherLoader.dispatcher,
                        AdViewType.GAM_REWARDED_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    public GamRewardedAd(@NonNull AdNetworkParams params) {
        super(params, buildAdRequest(params), false);
        loadConfig();
        // The config is loaded before initialize, with the HTML rewarded variant.
        initialize(params.getAdObject(), params.getCallbacks(), AdVariant.REWARDED_AD_HTML, null);
    }

    public final void loadConfig() {
        webConfig = (GamRewardedConfig) AdConfigRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.REWARDED);
    }

    @Override
    public void createAdHandler(Object ad, AdInteractionListener adInteractionListener) {
        // The handler keeps a reference to the config object current at creation. A later
        // onConfigUpdated replaces the field but not what the handler holds.
        adHandler = new GamRewardedJsonAd(
                ad,
                getPackageNames(),
                adInteractionListener,
                this.webConfig,
                AdFormat.REWARDED,
                AdViewType.GAM_REWARDED_JSON,
                getEventBus()
        );
    }

    @Override
    public void onAdDisplayed(@Nullable Activity activity) {
        // The superclass call is inside the try as well, so any exception here is logged and not
        // thrown to the caller.
        try {
            super.onAdDisplayed(activity);
            final WebViewCallback attachedListener = this::onWebViewReady;
            // Event "onAdActivityDisplayed" carries the activity as its ad object.
            notifyEvent("onAdActivityDisplayed", activity, attachedListener);

            // The tracker is created and started only when a config is present.
            if (webConfig != null) {
                webTracker = new WebTracker(webConfig.getWebTrackerSettings(), webConfig.getWebTrackerTargets(), getAdRuntime().getWorkerScope(), getAdRuntime().getEventSink());
                webTracker.start(activity);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onConfigUpdated() {
        // Reloads from the registry. A running webTracker keeps the settings it was built with.
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adViewObject) {
        super.onAdLoaded(adViewObject);
        final WebViewCallback attachedListener = this::onWebViewReady;
        // Unlike display, this has no try, so exceptions from dispatch reach the caller.
        notifyEvent("onAdLoaded", adViewObject, attachedListener);
    }

    /**
     * The MD setting is chosen by the handler's data type and the rewarded format. A null listener
     * gives the event a null callback instead of a wrapper.
     */
    public final void notifyEvent(String event, Object adObject, @Nullable WebViewCallback listener) {
        getEventDispatcher().dispatch(new AdDisplayEvent(
                getAdContext().getScope(),
                AdViewType.GAM_REWARDED_WEBVIEW,
                adObject,
                this.webConfig.getMdSettings().getActualMd(adHandler.getDataType(), AdFormat.REWARDED),
                this.eventHandler,
                GamRewardedAd.class,
                event,
                this.session == null ? null : this.session.getSessionInfo(),
                listener == null ? null : listener::onWebViewReady
        ));
    }

    /**
     * Ignores the view. Returning Unit.INSTANCE lets it match the callback's Unit-returning shape.
     */
    public final Unit onWebViewReady(@Nullable WebView view) {
        return Unit.INSTANCE;
    }

    @FunctionalInterface
    public interface WebViewCallback {
        Unit onWebViewReady(@Nullable WebView view);
    }

    @Override
    public void release() {
        // The tracker is stopped and dropped before the superclass release.
        if (webTracker != null) {
            webTracker.stop();
            webTracker = null;
        }
        super.release();
    }
}
