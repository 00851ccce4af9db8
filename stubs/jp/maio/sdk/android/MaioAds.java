/* Stand-in for the maio SDK (an outside ad SDK, not rebuilt): only the members the brirarix maio adapter calls. */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's entry. init opens the media: from then on every zone holds a placeholder video (the
 * no-fill test zone "X" none); show plays it to its end and closes it, as a user would, then the
 * zone loads the next one. Showing a zone that can't show fails through the listener.
 */
public final class MaioAds {
    private static final String NO_FILL_ZONE = "X";
    private static final int VIDEO_SECONDS = 15;
    // A handler a call: each test environment has its own main looper.
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
    private static volatile boolean initialized;
    private static volatile boolean testMode;
    private static volatile MaioAdsListenerInterface listener;

    private MaioAds() {
    }

    public static void setAdTestMode(boolean testMode) {
        MaioAds.testMode = testMode;
    }

    public static void init(Activity activity, String mediaId, MaioAdsListenerInterface listener) {
        MaioAds.listener = listener;
        main().post(() -> {
            initialized = mediaId != null && !mediaId.isEmpty();
            System.out.println("[maio] media " + mediaId + (initialized ? " initialized" : " refused") + (testMode ? " (test mode)" : ""));
            if (initialized) listener.onInitialized();
        });
    }

    public static boolean canShow(String zoneId) {
        return initialized && zoneId != null && !zoneId.isEmpty() && !NO_FILL_ZONE.equals(zoneId);
    }

    public static void setMaioAdsListener(MaioAdsListenerInterface listener) {
        MaioAds.listener = listener;
    }

    public static void show(String zoneId) {
        boolean ready = canShow(zoneId);
        main().post(() -> {
            MaioAdsListenerInterface current = listener;
            if (current == null) return;
            if (!ready) {
                current.onFailed(FailNotificationReason.VIDEO, zoneId);
                return;
            }
            System.out.println("[maio] zone " + zoneId + " shown");
            current.onChangedCanShow(zoneId, false);
            current.onOpenAd(zoneId);
            current.onStartedAd(zoneId);
            current.onFinishedAd(VIDEO_SECONDS, false, VIDEO_SECONDS, zoneId);
            current.onClosedAd(zoneId);
            current.onChangedCanShow(zoneId, true);
        });
    }
}
