/*
 * Wraps a Mintegral interstitial for monitoring. The constructor builds adapter and player
 * configs, registers force-close rules, loads the Mintegral adapter details and starts click-URL
 * tracking. When the ad is mediated through MAX, two force-close events route to handleForceClose.
 * That method binds to Mintegral's InterVideoOutListener and calls its onAdClose by reflection,
 * with the signature chosen by the installed Mintegral SDK version. The rules are registered with
 * the event handler only when the web view attaches, and removed on release. JSON ad data is read
 * from the player session that initPlayer creates.
 */
package p.haeg.banner;

import android.app.Activity;
import android.os.BaseBundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import org.json.JSONObject;

public class MintegralInterstitialAd extends BaseInterstitialAd {
    /**
     * Filled only under MAX mediation. The same instances are registered in attachWebView and
     * unregistered in release, so the list must not be rebuilt in between.
     */
    public final List<AdEventTrigger<?>> blockingRules = new ArrayList<>();
    /**
     * Set by loadConfig in the constructor. It stays null if the registry entry is missing;
     * handleForceClose checks for that, attachWebView does not.
     */
    public MintegralAdapter adConfig;


    public MintegralInterstitialAd(@NonNull AdNetworkParams params) {
        // createConfig is static because it must run before the superclass constructor.
        super(params, createConfig(params), false);
        registerRules();
        // Runs before initTracking, so the adapter is available to anything tracking triggers.
        loadConfig();
        initTracking(params.getActivity(), params.getNetworkDetails(), new ClickUrlTracker("clickURL", Dispatchers.getDefault()));
    }

    @NonNull
    public static AdAdapterConfig createConfig(@NonNull AdNetworkParams params) {
        return new AdAdapterConfig(
                new AdConfigParams(
                        params.getContext(), params.getPlacementId(), AdSdk.MINTEGRAL,
                        AdEnvironment.INSTANCE.getAppInfo(), AdFormat.INTERSTITIAL, params.getNetworkDetails().getSdk(),
                        params.getNetworkDetails().getNetworkId(), createPlayerConfig(params),
                        null)
        );
    }

    public static AdPlayerConfig createPlayerConfig(@NonNull AdNetworkParams params) {
        return new MintegralPlayerConfig(
                new AdPlayerConfigParams(
                        AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL,
                        AdDataType.JSON, params.getPlacementId(),
                        AdPlayerType.MINTEGRAL_INTERSTITIAL_PLAYER, Dispatchers.getDefault(),
                        MainDispatcherLoader.dispatcher, AdPlayerType.MINTEGRAL_INTERSTITIAL_PLAYER.toString(),
                        PlayerConfigOwner.AD, null
                )
        );
    }


    public final void loadConfig() {
        adConfig = (MintegralAdapter) AdapterRegistry.getInstance().getAdapter(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL);
    }

    public final void registerRules() {
        // Force-close handling applies only to ads mediated through MAX.
        if (getParams().getNetworkDetails().getSdk() == AdSdk.MAX) {
            blockingRules.add(new AdEventTrigger<>(AdEvent.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, this::handleForceClose));
            blockingRules.add(new AdEventTrigger<>(AdEvent.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, this::handleForceClose));
        }
    }

    public final void logMissingClass(String className){
    }

    public final Unit handleForceClose(@Nullable Activity activity) {
        BaseBundle extras = getParams().getNetworkDetails().getExtras();
        // extras holds the id that onAdClose needs, and adConfig supplies the key and binding
        // value. Without either, nothing is done.
        if (extras == null || adConfig == null) {
            return Unit.INSTANCE;
        }

        // Checking class presence first avoids a NoClassDefFoundError when the Mintegral SDK types
        // are not on the classpath at runtime.
        if (!AdThreadHelper.hasClass("com.mbridge.msdk.videocommon.listener.InterVideoOutListener")) {
            logMissingClass("com.mbridge.msdk.videocommon.listener.InterVideoOutListener");
            return Unit.INSTANCE;
        }

        if (!AdThreadHelper.hasClass("com.mbridge.msdk.out.MBridgeIds")) {
            logMissingClass("com.mbridge.msdk.out.MBridgeIds");
            return Unit.INSTANCE;
        }


        RefStringConfigAdNetworksDetails details = adConfig.getAdapterDetails();


        // The adapter's md value tells the binder which listener to find for this activity. A null
        // result skips the close.
        InterVideoOutListener listener = AdViewBinder.bind(
                AdPlayerType.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE,
                InterVideoOutListener.class,
                activity,
                details.getMd());
        if (listener != null) {
            try {
                // The id is read from extras under the adapter-configured key. Any reflection or
                // runtime failure is swallowed here.
                invokeOnClose(listener, extras.getString(details.getKey()));
            } catch (Exception ignored) {
            }
        }

        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public JSONObject getJsonData(@NonNull Object o) {
        AdNetworkData networkData = playerSession.getAdNetworkData();
        if (networkData == null) {
            return null;
        }
        Object data = networkData.getData();
        return data != null ? (JSONObject) data : null;
    }

    @Nullable
    @Override
    public Object getPayload(@Nullable Object o) {
        // The argument is ignored; the payload always comes from the network details.
        return getParams().getNetworkDetails().getPayloadData();
    }

    @Override
    public void initPlayer(Object view, AdInfo adInfo) {
        // The session receives adConfig, which relies on the constructor having called loadConfig.
        playerSession = new AdPlayerSession(view, getNetworkContext(), adInfo, adConfig, getEventHandler());
    }

    @Nullable
    @Override
    public Object attachWebView(@Nullable Object webView, @Nullable String html) {
        // Force-close rules become active only once the ad's web view is attached.
        getEventHandler().register(blockingRules);
        Integer mdValue = adConfig.getConfigDetails().getJsonMD();
        // The lifecycle is notified through lifecycle::notifyPlayerAttached once binding
        // completes.
        AdViewBinder.bind(AdPlayerType.MINTEGRAL_INTERSTITIAL_JSON_WEBVIEW, WebView.class, webView, mdValue, lifecycle::notifyPlayerAttached);
        return webView;
    }

    @Override
    public void notifyPlayerReady(@Nullable Object o) {
        onPlayerReady(o);
    }

    @Override
    public void release() {
        // Unregisters before the superclass release so no force-close event reaches a released ad.
        getEventHandler().unregister(blockingRules);
        super.release();
    }

    public final void invokeOnClose(InterVideoOutListener listener, String puuid) {
        if (!AdThreadHelper.hasClass("com.mbridge.msdk.out.RewardInfo")) {
            logMissingClass("com.mbridge.msdk.out.RewardInfo");
            return;
        }

        // A positive compare means the installed SDK is newer than 16.5.91, so the two-argument
        // onAdClose is used. Example: 16.6.0 takes the async path; 16.5.91 itself takes the
        // reflective three-argument path.
        boolean newApiAvailable = VersionChecker.INSTANCE.compare(SdkContext.INSTANCE.getContext(), "16.5.91") > 0;

        if (newApiAvailable) {
            invokeOnCloseAsync(listener, puuid);
        } else {
            invokeOnCloseReflect(listener, puuid);
        }
    }

    public final void invokeOnCloseReflect(InterVideoOutListener listener, String puuid) {
        try {
            Method m = listener.getClass().getMethod("onAdClose", String.class, MBridgeIds.class, RewardInfo.class);
            // Older signature: an empty string, an MBridgeIds built with the id in both positions,
            // and a null RewardInfo.
            m.invoke(listener, "", new MBridgeIds(puuid, puuid), null);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    @Override
    public void onActivityReady(@Nullable Activity activity) {
        super.onActivityReady(activity);
        if (activity != null) {
            // The data-ready event is dispatched only when a real activity is available.
            getEventHandler().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    public final void invokeOnCloseAsync(InterVideoOutListener listener, String puuid) {
        try {
            Method m = listener.getClass().getMethod("onAdClose", MBridgeIds.class, RewardInfo.class);
            // The method is resolved on the calling thread and invoked on the UI thread. A missing
            // method is logged rather than thrown.
            AdThreadHelper.runOnUiThread(() -> MintegralInterstitialAd.invokeCloseMethod(m, listener, puuid));
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }


    public static void invokeCloseMethod(
            Method m, InterVideoOutListener listener, String puuid
    ){
        try {
            m.invoke(listener, new MBridgeIds(puuid, puuid), null);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }
}
