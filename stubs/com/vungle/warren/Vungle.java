/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry. init starts it for an app id and tells the callback on the main thread; a load
 * fills the placement (for a bid, the placement and its markup) with a placeholder ad, unless the
 * placement is the no-fill test placement "X" or the SDK has not started; a play of a loaded ad
 * plays it to its end as a user would watch it (rewarded) and closes it; a placement not loaded
 * fails to play.
 */
public final class Vungle {
    static final String NO_FILL_PLACEMENT = "X";
    // Loaded ads: placement id, or placement id and markup, to the markup loaded.
    private static final Map<String, Boolean> LOADED = new ConcurrentHashMap<>();
    private static volatile boolean initialized;
    private static volatile Context appContext;

    private Vungle() {
    }

    /** The user's consent as the SDK keeps it. */
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    // A handler a call: each test environment has its own main looper.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String key(String placementId, String markup) {
        return markup == null ? placementId : placementId + "\n" + markup;
    }

    static Context context() {
        return appContext;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        appContext = context;
        post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException(VungleException.VUNGLE_NOT_INTIALIZED, "app id is empty"));
                return;
            }
            initialized = true;
            System.out.println("[vungle] initialized " + appId);
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        System.out.println("[vungle] consent " + status);
    }

    public static String getAvailableBidTokens(Context context) {
        return initialized ? "bid-token-" + UUID.randomUUID() : null;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        loadAd(placementId, null, null, callback);
    }

    public static void loadAd(String placementId, String markup, AdConfig config, LoadAdCallback callback) {
        post(() -> {
            if (!initialized || NO_FILL_PLACEMENT.equals(placementId)) {
                System.out.println("[vungle] placement " + placementId + " not filled");
                callback.onError(placementId, initialized
                        ? new VungleException(VungleException.NO_SERVE, "no ad available")
                        : new VungleException(VungleException.VUNGLE_NOT_INTIALIZED, "not initialized"));
                return;
            }
            LOADED.put(key(placementId, markup), true);
            System.out.println("[vungle] placement " + placementId + " filled");
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return canPlayAd(placementId, null);
    }

    public static boolean canPlayAd(String placementId, String markup) {
        return LOADED.containsKey(key(placementId, markup));
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        playAd(placementId, null, config, callback);
    }

    public static void playAd(String placementId, String markup, AdConfig config, PlayAdCallback callback) {
        post(() -> {
            if (LOADED.remove(key(placementId, markup)) == null) {
                callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY, "no ad loaded"));
                return;
            }
            System.out.println("[vungle] placement " + placementId + " played");
            callback.creativeId("placeholder");
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }
}
