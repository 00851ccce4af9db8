package io.bidmachine.core;

import android.util.Log;

import java.util.function.Supplier;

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

    /** A debug message the caller builds. */
    public static void d(Supplier<String> message) {
        Log.d(TAG, message.get());
    }
}
