/*
 * Adapts a Google Ad Manager rewarded ad to the engine. The constructor fixes the network details:
 * GAM, the rewarded format, the single ad activity class and an audio-track player config. It then
 * loads the rewarded config and initializes. Load and activity-display events reach the display
 * event runner through trackEvent. Once the ad activity shows, an ExoPlayerPoller follows playback
 * until onAdRelease frees it. gamAdConfig feeds all these steps and may be null.
 */
package p.haeg.adnetworks;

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

public class GamRewardedAd extends BaseAdNetworkAdapter {
    public @Nullable GamRewardedConfig gamAdConfig;
    public @Nullable ExoPlayerPoller webTracker;

    public GamRewardedAd(@NonNull AdNetworkParams params) {
        super(
                params,
                new AdNetworkConfig(
                        new AdNetworkDetails(
                                params.getEventBus(),
                                params.getAdSession(),
                                AdSdk.GAM,
                                AdJsonUtilsKt.listOfOne("com.google.android.gms.ads.AdActivity"),
                                AdFormat.REWARDED,
                                params.getExtraData().getAdUnitId(),
                                params.getExtraData().getAd(),
                                new PlayerConfigImpl(
                                        new PlayerParams(
                                                AdSdk.GAM,
                                                AdFormat.REWARDED,
                                                AdDataType.UNKNOWN,
                                                params.getAdSession(),
                                                ReflectionTarget.GAM_REWARDED_AUDIO_TRACK,
                                                Dispatchers.getDefault(),
                                                Dispatchers.getMain(),
                                                ReflectionTarget.GAM_REWARDED_AUDIO_TRACK.toString(),
                                                PlayerConfigOwner.AD,
                                                null
                                        )
                                ),
                                null
                        )
                ),
                false
        );
        // The config is loaded before initialize, so gamAdConfig is already set for whatever setup
        // initialize starts.
        loadConfig();
        initialize(params.getAdObject(), params.getExtraData(), NativeAdType.REWARDED_AD_HTML, null);
    }

    public final void loadConfig() {
        // A config of another type makes the cast throw, and a null result is stored as null.
        this.gamAdConfig = (GamRewardedConfig) ConfigManager.getInstance().getAdConfig(AdSdk.GAM, AdFormat.REWARDED);
    }

    @Override
    public void initAdData(Object adObject, MediatorExtraData extraData) {
        // The ad data carries the current gamAdConfig, which may be null, and the GAM JSON
        // reflection target.
        adData = new RewardedAdData(
                adObject,
                getClickUrls(),
                extraData,
                gamAdConfig,
                AdFormat.REWARDED,
                ReflectionTarget.GAM_REWARDED_JSON,
                getEventBus()
        );
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // trackEvent reads gamAdConfig without a null check, so it is only called when a config is stored.
        if (gamAdConfig != null) {
            trackEvent("onAdLoaded", adObject, this::onWebViewReady);
        }
    }

    @Override
    public void onAdStart() {
        // Each start reloads the config, replacing the one read at construction.
        loadConfig();
    }


    @Override
    public void onAdActivityDisplayed(@Nullable Activity activity) {
        // All steps share one try. If the super call, trackEvent or the poller setup throws, the
        // error is logged and the later steps are skipped, so no poller starts.
        try {
            super.onAdActivityDisplayed(activity);
            trackEvent("onAdActivityDisplayed", activity, this::onWebViewReady);
            if (gamAdConfig != null) {
                // The poller is built from the config's player and polling settings and is given
                // the already displayed activity at once.
                webTracker = new ExoPlayerPoller(gamAdConfig.getExoPlayerConfig(), gamAdConfig.getPollingSettings(), getAdContext().getAdSession(), getAdContext().getEventBus());
                webTracker.onActivityResumed(activity);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Needs gamAdConfig and adData set, because the max depth is read from them for the rewarded
     * format and the current data type. State is passed only when a holder exists, and a null
     * callback stays null.
     */
    public final void trackEvent(String eventName, Object obj, @Nullable WebViewCallback webViewCallback) {
        getDisplayEventRunner().start(
                new AdDisplayEvent(
                        getSession().getScope(),
                        ReflectionTarget.GAM_REWARDED_WEBVIEW,
                        obj,
                        gamAdConfig.getMaxDepthConfig().getActualMd(adData.getDataType(), AdFormat.REWARDED),
                        eventContext,
                        GamRewardedAd.class,
                        eventName,
                        stateHolder != null ? stateHolder.getState() : null,
                        webViewCallback == null ? null : webView -> webViewCallback.onResult(webView)
                )
        );
    }

    /**
     * Does nothing with the WebView; returning Unit lets it match WebViewCallback as a method
     * reference.
     */
    public final Unit onWebViewReady(@Nullable WebView webView) {
        return Unit.INSTANCE;
    }

    @Override
    public void onAdRelease() {
        // The poller is released and cleared before the parent release, so a repeated call finds
        // null and skips it.
        if (webTracker != null) {
            webTracker.release();
            webTracker = null;
        }
        super.onAdRelease();
    }


    @FunctionalInterface
    public interface WebViewCallback {
        Unit onResult(@Nullable WebView webView);
    }
}
