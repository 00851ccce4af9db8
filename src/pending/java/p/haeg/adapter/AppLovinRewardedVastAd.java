/*
 * Adapts a rewarded VAST ad for monitoring. The constructor builds a network config with player
 * parameters, loads the rewarded config from the registry, then initializes the base adapter. On
 * load the ad object is held weakly. On display the activity is searched for a player view, or
 * else for a MediaPlayer field inside a video view, and anything found is posted on the event bus
 * before a display event is dispatched. Attaching the ad view builds a DisplayTracker from the
 * weak reference, and release stops it and clears the reference.
 */
package p.haeg.adapter;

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

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class AppLovinRewardedVastAd extends AdNetworkAdapter {
    /**
     * Created in the constructor around the callbacks' event listener; startTracking starts it
     * with the loaded config's tracking settings.
     */
    public final AdTracker tracker;
    /**
     * Weak, so holding it does not keep the ad object alive. It is set in onAdLoaded and read in
     * onAdViewAttached, so an attach before any load passes null to startPlayer.
     */
    public WeakReference<Object> adViewRef;
    /**
     * Null until startPlayer succeeds, and again after releasePlayer.
     */
    public DisplayTracker player;
    public RewardedVastConfig config;

    /**
     * Only the ad unit id is read from params. The rest is fixed: rewarded VAST, unknown view
     * type, the default dispatcher for work, the main dispatcher, and owner AD.
     */
    public static PlayerConfigParams buildRequestParams(AdNetworkParams params) {
        return new PlayerConfigParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.VAST,
                params.getAdUnitId(),
                AdViewType.UNKNOWN,
                Dispatchers.getDefault(),
                MainDispatcherLoader.dispatcher,
                AdViewType.UNKNOWN.toString(),
                PlayerConfigOwner.AD,
                null);
    }

    /**
     * Runs inside the super call, before any field of this object is set, so it may use only
     * params.
     */
    public static AdNetworkConfig buildAdRequest(AdNetworkParams params) {
        return new AdNetworkConfig(
                new AdNetworkDetails(
                        params.getRequestId(),
                        params.getAdUnitId(),
                        AdSdk.APPLOVIN,
                        AppLovinActivityMatcher.INSTANCE.getMatcher(),
                        AdFormat.REWARDED,
                        params.getCallbacks().getEventListener(),
                        params.getCallbacks().getDisplayListener(),
                        buildPlayerDependency(params),
                        null
                )
        );
    }

    public static PlayerParams buildPlayerDependency(AdNetworkParams params) {

        // The player source gets two view types, one for the media player and one for the audio
        // track.
        RewardedVastPlayerDependency.PlayerSource.Config config = new RewardedVastPlayerDependency.PlayerSource.Config(
                AdViewType.APPLOVIN_REWARDED_VAST_MEDIA_PLAYER,
                AdViewType.APPLOVIN_REWARDED_VAST_AUDIO_TRACK
        );

        return new RewardedVastPlayerDependency(buildRequestParams(params), config);
    }

    public final void releasePlayer() {
        // The field is nulled after stop, so a second call does nothing.
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    public AppLovinRewardedVastAd(@NonNull AdNetworkParams params) {
        super(params, buildAdRequest(params), false);
        this.tracker = new AdTracker(params.getCallbacks().getEventListener());
        // The config is read before initialize. If the registry returns another type for this key,
        // the cast throws and construction fails.
        loadConfig();
        initialize(params.getAdObject(), params.getCallbacks(), null);
    }

    public final void loadConfig() {
        config = (RewardedVastConfig) AdConfigRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    public final void attachPlayerView(Activity activity) {
        // A null activity skips both the player lookup and the display event.
        if (activity == null) return;

        // The player config's package keys become a String array for the view search. The config
        // must already be loaded, because it is dereferenced without a check.
        final View viewWebView = ViewUtils.findViewByPackages(activity, config.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (viewWebView != null) {
            getEventBus().post(AdEventType.ON_AD_PLAYER_DATA_READY, viewWebView);
        } else {
            // No player view found, fall back to the MediaPlayer held by the AppLovin video view
            final Object mediaPlayer = AdViewFactory.getFieldOfType(
                    MediaPlayer.class,
                    ViewUtils.findViewsByClassNames(activity, new String[]{"com.applovin.impl.adview.AppLovinVideoView"}),
                    0);

            // The MediaPlayer-typed field is searched in the views matched by class name. If none
            // is found, no player data is posted, but the display event below still goes out.
            if (mediaPlayer != null) {
                getEventBus().post(AdEventType.ON_AD_PLAYER_DATA_READY, mediaPlayer);
            }
        }

        // Dispatched whether or not player data was found. It names this class and
        // "onAdDisplayed", and carries session info only when a session exists.
        getEventDispatcher().dispatch(new AdDisplayEvent(
                getAdContext().getScope(),
                AdViewType.APPLOVIN_REWARDED_VAST_WEBVIEW,
                activity,
                this.config.getVastSettings().getVastMD(),
                this.eventHandler,
                AppLovinRewardedVastAd.class,
                "onAdDisplayed",
                this.session == null ? null : this.session.getSessionInfo(),
                null
        ));
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        // The superclass handles the load first; the new weak reference then replaces any earlier
        // one.
        this.adViewRef = new WeakReference<>(adObject);
    }

    @Override
    public void startTracking() {
        tracker.start(config.getTrackingConfig(), getAdContext().getTrackingInfo());
    }

    @Override
    public void onAdDisplayed(@Nullable Activity activity) {
        super.onAdDisplayed(activity);
        // The superclass display handling runs before the player lookup.
        attachPlayerView(activity);
    }

    @Override
    public void createAdHandler(Object ad, AdInteractionListener adInteractionListener) {
        // The ad context's metadata is cast to rewarded metadata; any other type throws here.
        adHandler = new VastAdHandler(
                ad,
                getPackageNames(),
                adInteractionListener,
                AdVariant.REWARDED_AD_VAST,
                (RewardedAdMetadata) getAdContext().getNetworkMetadata(),
                getEventBus()
        );
    }

    @Override
    public void onAdViewAttached(@Nullable Object view) {
        // The player tracker is built before the view is handed to handleAdView.
        startPlayer(adViewRef);

        handleAdView(view);
    }

    public final void startPlayer(WeakReference<Object> weakReference) {
        try {
            // Any exception while building the tracker is logged, and the field keeps its earlier
            // value.
            player = new DisplayTracker(getEventBus(), weakReference, AdFormat.REWARDED, AdViewType.APPLOVIN_REWARDED_OBJECT, (AdNetworkAdHandler) adHandler.getNetworkHandler());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void release() {
        // The superclass release runs first; then the player is stopped and the weak reference is
        // cleared and dropped.
        super.release();
        releasePlayer();
        if (adViewRef != null) {
            adViewRef.clear();
            adViewRef = null;
        }
    }
}
