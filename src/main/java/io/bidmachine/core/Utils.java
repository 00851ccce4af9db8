package io.bidmachine.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.Flushable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

    /** A JSON object's values by key. */
    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    public static void flush(Flushable flushable) {
        try {
            if (flushable != null) {
                flushable.flush();
            }
        } catch (Exception ignored) {
        }
    }

    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
