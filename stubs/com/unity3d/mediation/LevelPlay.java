/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's entry: settings are kept, and an init succeeds on the main thread when it names an app key. */
public final class LevelPlay {
    static final Map<String, String> META_DATA = new ConcurrentHashMap<>();
    private static volatile boolean consent;
    private static volatile boolean adaptersDebug;

    private LevelPlay() {
    }

    public static String getSdkVersion() {
        return "8.0.0";
    }

    public static void setMetaData(String key, String value) {
        META_DATA.put(key, value);
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    public static void setConsent(boolean consent) {
        LevelPlay.consent = consent;
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.appKey.isEmpty()) {
                listener.onInitFailed(new LevelPlayInitError("Init failed: missing app key"));
            } else {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }
}
