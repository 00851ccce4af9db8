/*
 * Handles a directly shown AppLovin rewarded ad. The constructor builds the display configuration
 * for MRAID and video player tracking and wires the player event dispatcher into setup. onAdLoaded
 * saves the ad weakly and reports it as validated. onShowRequested stores the activity and builds
 * a player helper from that saved ad. onDisplay then searches the activity for the player view or
 * MediaPlayer and for WebViews. release frees the helper and both weak references.
 */
package p.haeg.adnetworks;

import android.app.Activity;
import android.media.MediaPlayer;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class AppLovinRewardedAdapter extends AdDisplayHandler {

    /**
     * Player events are dispatched on the default coroutine dispatcher. The wrapper made in
     * createAdWrapper registers its player listener here.
     */
    public final PlayerEventDispatcher dispatcher = new PlayerEventDispatcher(true, Dispatchers.getDefault());
    public AdObjectPlayerHelper playerHelper;
    public AppLovinRewardedConfig adConfig;
    public WeakReference<Object> activityRef;
    public final PlayerHolder playerHolder;
    public WeakReference<Object> lastLoadedRef;

    public AppLovinRewardedAdapter(@NonNull DirectAdParams adChangeInfo) {
        // The request config is built by static helpers because it is an argument to the super
        // constructor, before any instance field exists.
        super(adChangeInfo, createRequestConfig(adChangeInfo), false);
        this.playerHolder = new PlayerHolder(adChangeInfo.getAdInfo().getSdk());
        initAdConfig();
        setup(
                adChangeInfo.getAdObject(),
                adChangeInfo.getAdInfo(),
                null,
                dispatcher
        );
    }

    public static AdDisplayConfig createRequestConfig(DirectAdParams adChangeInfo) {
        // Describes the request: AppLovin rewarded with the current AppLovin SDK version, the SDK
        // and ad unit from the ad info, and the player config built below. The last slot is left
        // null.
        var modelInfo = new AdDisplayModel(
                adChangeInfo.getContextReference(),
                adChangeInfo.getCoroutineScope(),
                AdSdk.APPLOVIN,
                AppLovinSdkInfo.INSTANCE.getSdkVersion(),
                AdFormat.REWARDED,
                adChangeInfo.getAdInfo().getSdk(),
                adChangeInfo.getAdInfo().getAdUnitId(),
                createPlayerConfig(adChangeInfo),
                null
        );

        return new AdDisplayConfig(modelInfo);
    }

    public static PlayerConfig createPlayerConfig(DirectAdParams adChangeInfo) {
        // The MRAID assets name two data sources: one for the media player and one for the audio
        // track.
        var mraidPlayerConfig = new AppLovinPlayerConfig.Assets.PlayerMediaAssets(
                DataSourceType.APPLOVIN_REWARDED_MRAID_MEDIA_PLAYER,
                DataSourceType.APPLOVIN_REWARDED_MRAID_AUDIO_TRACK
        );
        var playerInfo = createRewardedInfo(adChangeInfo);
        return new AppLovinPlayerConfig(playerInfo, mraidPlayerConfig);
    }

    public static PlayerInfo createRewardedInfo(DirectAdParams adChangeInfo) {
        // The player info starts with an UNKNOWN data source, and its name string is taken from
        // UNKNOWN as well. It is given the default dispatcher followed by the main dispatcher.
        return new PlayerInfo(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                adChangeInfo.getCoroutineScope(),
                DataSourceType.UNKNOWN,
                Dispatchers.getDefault(),
                MainDispatcherLoader.dispatcher,
                DataSourceType.UNKNOWN.toString(),
                PlayerConfigOwner.AD,
                null
        );
    }

    @Override
    public void configurePlayer() {
        // Reads adConfig, which the constructor loads through initAdConfig before setup.
        playerHolder.configure(adConfig.getPlayerDetection(), getParams().getAdInfo());
    }

    public final void releasePlayer() {
        AdObjectPlayerHelper playerHelper = this.playerHelper;
        if (playerHelper != null) {
            playerHelper.release();
            this.playerHelper = null;
        }
    }

    public final void initAdConfig() {
        adConfig = (AppLovinRewardedConfig) AdNetworkConfigRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void refreshConfig() {
        // Re-reads the registry, so a configuration update replaces adConfig with the current
        // rewarded config.
        initAdConfig();
    }

    @Override
    public void createAdWrapper(Object ad, AdInfo baseAdInfo) {
        DisplayTracker trackerManager = getParams().getDisplayTracker();
        // Without a display tracker no wrapper is created, and adWrapper keeps whatever value it
        // already had.
        if (trackerManager == null) {
            return;
        }
        Object sdk = getPublisherAd();
        // The tracker is cast to AppLovinDisplayTracker; another tracker type throws a
        // ClassCastException here.
        AppLovinRewardedAdWrapper rewardedTracker = new AppLovinRewardedAdWrapper(ad, sdk, baseAdInfo, null, (AppLovinDisplayTracker) trackerManager, getAdDisplayEvent());
        dispatcher.addListener(rewardedTracker.getPlayerListener());
        adWrapper = rewardedTracker;
    }

    @Override
    public void onDisplay(@Nullable Activity activity) {
        super.onDisplay(activity);
        extractPlayerViews(activity);
    }

    @Override
    public void onAdLoaded(Object ad) {
        // Kept so that onShowRequested can build the player helper from the most recently loaded
        // ad.
        lastLoadedRef = new WeakReference<>(ad);
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
        if (getParams().getAdTracker() != null) {
            // The ad is reported as validated with reason AD_VALIDATED_ON_DISPLAY. The creative id
            // is taken from the wrapper when one exists, otherwise null.
            AdVerificationResult amazonData = new AdVerificationResult(
                    AdFormat.REWARDED,
                    getParams().getAdInfo().getAdUnitId(),
                    getParams().getAdInfo().getAd(),
                    AdSdk.APPLOVIN,
                    adWrapper != null ? adWrapper.getCreativeId(null) : null,
                    getParams().getAhListener(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
            );
            getParams().getAdTracker().onVerificationResult(amazonData);
        }
    }

    public final void extractPlayerViews(Activity activity) {
        extractWebView(activity);
        // First looks for a view whose package matches the MRAID player keys. If none is found, it
        // takes the AppLovin video view and reads its first MediaPlayer-typed field by reflection.
        // Whichever is found is dispatched as player data.
        var mraidView = ViewFinder.findViewByPackages(activity, adConfig.getPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toArray(new String[0]));
        if (mraidView != null) {
            getAdDisplayEvent().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, mraidView);
        } else {
            var videoPlayerViewPath = new String[]{"com.applovin.impl.adview.AppLovinVideoView"};
            var videoForeground = ReflectionUtils.getFieldByType(
                    MediaPlayer.class,
                    ViewFinder.findView(activity, videoPlayerViewPath),
                    0
            );
            if (videoForeground != null) {
                getAdDisplayEvent().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, videoForeground);
            }
        }
        // The activity saved at show request is scanned for WebViews as well, in addition to the
        // one passed to onDisplay.
        if (activityRef != null) {
            var activity2 = activityRef.get();
            if (activity2 != null) {
                extractWebView(activity2);
            }
        }
    }

    public final void extractWebView(Object activity) {
        var webViewExtractor = getWebViewExtractor();
        var coroutineScope = getParams().getCoroutineScope();
        var streamType = DataSourceType.APPLOVIN_REWARDED_WEBVIEW;
        // The setting depends on the wrapper's mediation SDK, so adWrapper has to be set before
        // extraction runs.
        var md = adConfig.getMdSettings().getActualMd(adWrapper.getMediationSdk(), AdFormat.REWARDED);
        var networkEventQueue = webViewHandler;
        var pNHandler = playerDataProvider != null ? playerDataProvider.getHandler() : null;

        // WebViews found by the extractor come back through onWebViewFound, which registers each
        // one with webViewHandler.
        var params = new WebViewExtractionParams(
                coroutineScope,
                streamType,
                activity,
                md,
                networkEventQueue,
                AppLovinRewardedAdapter.class,
                "onAdDisplayed",
                pNHandler,
                this::onWebViewFound
        );
        webViewExtractor.extract(params);

    }

    private Unit onWebViewFound(WebView webView) {
        webViewHandler.track(webView);
        return Unit.INSTANCE;
    }

    @Override
    public void onShowRequested(@Nullable Object activity) {
        // Held weakly. extractPlayerViews later scans this activity for WebViews.
        this.activityRef = new WeakReference<>(activity);
        createPlayerHelper(lastLoadedRef);
        super.onShowRequested(activity);
    }

    @Override
    public void release() {
        super.release();
        // The helper is released after the base release, and both weak references are cleared and
        // nulled so the activity and ad are not retained.
        releasePlayer();
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (lastLoadedRef != null) {
            lastLoadedRef.clear();
            lastLoadedRef = null;
        }
    }

    public final void createPlayerHelper(WeakReference<Object> loadedRef) {
        try {
            // Any exception here, such as a tracker that is not a MediaDisplayTracker or a missing
            // adWrapper, is logged and leaves playerHelper unchanged.
            playerHelper = new AdObjectPlayerHelper(
                    getAdDisplayEvent(),
                    loadedRef,
                    AdFormat.REWARDED,
                    DataSourceType.APPLOVIN_REWARDED_OBJECT,
                    (MediaDisplayTracker) adWrapper.getTracker()
            );
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
