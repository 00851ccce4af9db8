/* Stand-in for the Smaato SDK (an outside ad SDK, not rebuilt): only the members the brirarix smaato adapter calls. */
package com.smaato.sdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: init opens it for a publisher. */
public final class SmaatoSdk {
    private static volatile String publisherId;
    private static volatile boolean coppa;

    private SmaatoSdk() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isInitialized() {
        return publisherId != null && !publisherId.isEmpty();
    }

    public static void init(Application application, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
        System.out.println("[smaato] initialized for publisher " + publisherId);
    }

    public static void setCoppa(boolean coppa) {
        SmaatoSdk.coppa = coppa;
        System.out.println("[smaato] coppa " + coppa);
    }
}
