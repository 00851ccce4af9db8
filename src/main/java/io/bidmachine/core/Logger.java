package io.bidmachine.core;

import android.util.Log;

/**
 * The SDK's log: warnings go to logcat under the SDK's tag.
 */
public final class Logger {

    private static final String TAG = "BidMachine";

    private Logger() {
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
