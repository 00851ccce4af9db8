/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.sdk;

import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: start opens it for the asset key of its configuration. */
public final class Ogury {
    private static volatile String assetKey;

    private Ogury() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isStarted() {
        return assetKey != null && !assetKey.isEmpty();
    }

    public static void start(OguryConfiguration configuration) {
        assetKey = configuration.getAssetKey();
        System.out.println("[ogury] started with asset key " + assetKey);
    }
}
