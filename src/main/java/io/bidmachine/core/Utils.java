package io.bidmachine.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's threads: the UI thread's handler and one background thread for its network work.
 */
public final class Utils {

    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private static Handler backgroundHandler;

    private Utils() {
    }

    /** Runs the task on the SDK's background thread, which is started on first use. */
    public static void onBackgroundThread(Runnable task) {
        synchronized (Utils.class) {
            if (backgroundHandler == null) {
                HandlerThread thread = new HandlerThread("BidMachineBackgroundThread");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }
        }
        backgroundHandler.post(task);
    }
}
