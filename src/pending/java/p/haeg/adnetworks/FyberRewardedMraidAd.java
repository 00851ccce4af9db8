/*
 * Adapter for a rewarded MRAID ad from AdSdk.FYBER. At construction it puts a player tracker for
 * the ad's audio track into its mediator config, loads the rewarded network config and registers
 * the ad. When an activity is attached, it publishes ON_AD_PLAYER_DATA_READY on the event bus. On
 * load, it searches the held ad object by reflection for a WebView, using metadata from the
 * rewarded config, and passes any view found to the web view tracker. createAdRequest builds the
 * wrapper that destroyPlayer and the metadata lookup use.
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

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class FyberRewardedMraidAd extends BaseAdNetworkAdapter {

    /**
     * Set in the constructor before registerAd; onAdLoaded reads its metadata, so it must be set
     * before a load is handled.
     */
    public FyberRewardedConfig rewardedAdLoader;

    @Override
    public void createAdRequest(Object adObject, MediatorExtraData adInfo) {
        // The mediator config's ad holder is cast to FyberRewardedAdHolder, so the config must
        // carry that holder type.
        adWrapper = new FyberRewardedAdWrapper(adObject, getFingerprint(), adInfo, (FyberRewardedAdHolder) getMediatorConfig().getAdHolder(), getEventBus());
    }

    public FyberRewardedMraidAd(@NonNull AdNetworkParams params) {
        super(params, new MediatorConfig(new MediatorConfigParams(
                params.getAdListener(),
                params.getEventBus(),
                AdSdk.FYBER,
                FyberSdkInfo.INSTANCE.getVersion(),
                AdFormat.REWARDED,
                params.getExtraData().getMediationSdk(),
                params.getExtraData().getAdUnitId(),
                new PlayerTracker(new PlayerConfig(AdSdk.FYBER, AdFormat.REWARDED, AdDataType.MRAID, params.getEventBus(),
                        ReflectionTarget.FYBER_REWARDED_MRAID_AUDIO_TRACK, Dispatchers.getDefault(), MainDispatcherLoader.dispatcher,
                        ReflectionTarget.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null)),
                null)), false);

        loadRewardedAdLoader();
        registerAd(params.getAdObject(), params.getExtraData(), NativeAdType.REWARDED_AD_MRAID, null);
    }

    public final void loadRewardedAdLoader() {
        // The cast is unchecked; a config of another type throws ClassCastException.
        rewardedAdLoader = (FyberRewardedConfig) ConfigManager.getInstance().getAdNetworkConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }

    @Override
    public void onActivityAttached(@Nullable Activity activity) {
        super.onActivityAttached(activity);
        // A null activity is still passed to the base class but is not published.
        if (activity != null) {
            getEventBus().publishEvent(AdEvent2.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    @Override
    public void destroyPlayer() {
        adWrapper.destroyPlayer();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        FyberRewardedAdHolder mediaAd = (FyberRewardedAdHolder) getMediatorConfig().getAdHolder();
        // The search runs only when the holder and its ad object both exist; attachWebView
        // receives the result.
        if (mediaAd != null && mediaAd.getAdObject() != null) {
            ReflectionUtils.findInstance(
                    ReflectionTarget.FYBER_REWARDED_WEBVIEW,
                    WebView.class,
                    mediaAd.getAdObject(),
                    rewardedAdLoader.getMetadata().getActualMd(adWrapper.getMediationSdk(), AdFormat.REWARDED),
                    this::attachWebView);
        }
    }

    private void attachWebView(WebView webView) {
        webViewTracker.track(webView);
    }
}
