/*
 * Controls an AppLovin rewarded VAST ad. Its network config comes from static helpers because it
 * is passed to the super constructor before the instance exists. The constructor then makes a
 * result reporter for the ad unit, loads rewardedAdConfig and initializes. A load keeps a weak
 * reference to the ad, and the ad event starts view tracking with it. The activity display finds
 * the player and starts a display event, and onAdRelease clears the tracker and reference.
 */
package p.haeg.adnetworks;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class RewardedVastAd extends AdBaseController {

    public @Nullable AdViewTracker viewTracker;
    public final @NonNull AdResultReporter resultReporter;

    public @Nullable RewardedAdConfig2 rewardedAdConfig;
    public @Nullable WeakReference<Object> adObjectRef;

    public RewardedVastAd(@NonNull AdNetworkParams params) {
        super(params, createAdData(params), false);
        this.resultReporter = new AdResultReporter(params.getExtraData().getAdUnitId());
        loadConfig();
        this.initialize(params.getAdObject(), params.getExtraData(), null);
    }

    public static PlayerParams createParams(AdNetworkParams params) {
        // The reflection target is UNKNOWN here; the concrete media-player and audio-track targets
        // are supplied by createPlayerFactory.
        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.VAST,
                params.getAdSession(),
                ReflectionTarget.UNKNOWN,
                Dispatchers.getDefault(),
                Dispatchers.getMain(), ReflectionTarget.UNKNOWN.toString(), PlayerConfigOwner.AD, null
        );
    }

    public static @NonNull AdNetworkConfig createAdData(AdNetworkParams params) {
        AdNetworkDetails adNetworkDetails = new AdNetworkDetails(
                params.getEventBus(),
                params.getAdSession(),
                AdSdk.APPLOVIN,
                AdDataEncoder.INSTANCE.getActivityClassNames(),
                AdFormat.REWARDED,
                params.getExtraData().getAdUnitId(),
                params.getExtraData().getAd(),
                createPlayerFactory(params),
                null
        );
        return new AdNetworkConfig(adNetworkDetails);
    }

    public static PlayerMuter createPlayerFactory(AdNetworkParams params) {
        // The media-player and audio-track targets are paired and handed with the player params to
        // PlayerAdapterSelector.
        PlayerAdapterSelector.PlayerReflection.PlayerReflectionIds playerReflectionIds = new PlayerAdapterSelector.PlayerReflection.PlayerReflectionIds(
                ReflectionTarget.APPLOVIN_REWARDED_VAST_MEDIA_PLAYER,
                ReflectionTarget.APPLOVIN_REWARDED_VAST_AUDIO_TRACK
        );
        return new PlayerAdapterSelector(createParams(params), playerReflectionIds);
    }

    public final void clearViewTracker() {
        // Release and null go together, so calling this again does nothing.
        if (viewTracker != null) {
            viewTracker.release();
            viewTracker = null;
        }
    }

    @Override
    public void onAdRelease() {
        // The parent is released first, then the tracker, then the weak reference.
        super.onAdRelease();
        clearViewTracker();
        if (adObjectRef != null) {
            adObjectRef.clear();
            adObjectRef = null;
        }
    }

    public final void loadConfig() {
        this.rewardedAdConfig = (RewardedAdConfig2) ConfigManager.getInstance().getAdConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    public final void showPlayer(Activity activity) {
        // A null activity returns before the lookup, so neither a player event nor a display event
        // is sent.
        if (activity == null) return;
        // The player view is searched by the package keys configured for VAST; rewardedAdConfig
        // must be loaded by now.
        View view = ViewFinder.findView(activity, rewardedAdConfig.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[]{}));

        if (view != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, view);
        } else {
            // fall back to the MediaPlayer held by the AppLovin video view
            Object object = ReflectionUtils.findFieldValue(MediaPlayer.class, ViewFinder.findChild(activity, new String[]{"com.applovin.impl.adview.AppLovinVideoView"}), 0);
            // If the fallback also finds nothing, no player event is published, but the display
            // event below still starts.
            if (object != null) {
                getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, object);
            }
        }

        // The display event runs against the activity with the VAST max depth and no WebView
        // callback.
        getDisplayEventRunner().start(
                new AdDisplayEvent(
                        getSession().getScope(),
                        ReflectionTarget.APPLOVIN_REWARDED_VAST_WEBVIEW,
                        activity,
                        rewardedAdConfig.getMaxDepthConfig().getVastMD(),
                        eventContext,
                        RewardedVastAd.class,
                        "onAdDisplayed",
                        stateHolder != null ? stateHolder.getState() : null,
                        null
                )
        );
    }

    @Override
    public void reportEvents() {
        // Reports the session's event history against the configured VAST events for this ad unit.
        resultReporter.report(rewardedAdConfig.getVastEventsConfig(), getSession().getEventHistory());
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        // A weak reference does not keep the ad alive, and each load replaces the previous
        // reference.
        adObjectRef = new WeakReference<>(adObject);
    }

    @Override
    public void onAdEvent(@Nullable Object adObject) {
        // Tracking uses the reference stored at load, not the argument, and starts before
        // handleAdShown. Without a prior load the reference is null.
        startViewTracking(adObjectRef);
        handleAdShown(adObject);
    }

    public final void startViewTracking(WeakReference<Object> adObject) {
        try {
            // If the constructor throws, the error is logged and viewTracker keeps its previous
            // value.
            viewTracker = new AdViewTracker(getEventBus(), adObject, AdFormat.REWARDED, ReflectionTarget.APPLOVIN_REWARDED_OBJECT, (AdAdapter) adData.getAdapter());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onAdActivityDisplayed(@Nullable Activity activity) {
        super.onAdActivityDisplayed(activity);
        showPlayer(activity);
    }

    @Override
    public void initAdData(Object adObject, MediatorExtraData extraData) {
        List<String> clickEventsUrlList = getClickUrls();
        // The session's ad response must be a VastAdResponse, or the cast throws.
        adData = new AdSessionData(
                adObject,
                clickEventsUrlList,
                extraData,
                NativeAdType.REWARDED_AD_VAST,
                (VastAdResponse) getSession().getAdResponse(),
                getEventBus()
        );
    }
}
