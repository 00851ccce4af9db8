package net.pubnative.lite.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the HyBid (PubNative) SDK's Logger: the one call the project makes, written to
 * android.util.Log.
 */
public class Logger {
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
