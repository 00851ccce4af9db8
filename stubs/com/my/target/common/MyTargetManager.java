/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's entry: initSdk starts it; the bidder token names the app that asks. */
public final class MyTargetManager {
    private static volatile boolean initialized;

    private MyTargetManager() {
    }

    // A handler a call: each test environment has its own main looper.
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initSdk(Context context) {
        initialized = true;
        System.out.println("[mytarget] initialized");
    }

    public static String getBidderToken(Context context) {
        return "mytarget-" + context.getPackageName();
    }

    public static void setSdkConfig(MyTargetConfig config) {
        System.out.println("[mytarget] test devices " + config.getTestDevices());
    }
}
