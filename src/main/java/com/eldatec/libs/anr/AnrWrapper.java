/*
 * Connects an ANR supervisor to Unity. Init builds an AnrSupervisorController from the given
 * context and timeout, with a listener that turns each detected stall into an ANRDetection, queues
 * it and sends "CheckANR" to the Unity object "ANRSupervisor". Unity then calls checkAnr to take
 * the queued detections as JSON, one per call. Init must run before start or stop. The listener
 * callback and checkAnr share the static queue under the class lock. DeadLock, Sleep and
 * InfiniteLoop post blocking work to the main looper to cause a stall.
 */
package com.eldatec.libs.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eldatec.libs.anr.models.ANRDetection;
import com.eldatec.libs.anr.models.InitParameter;
import com.eldatec.libs.anr.utils.GsonUtil;
import com.unity3d.player.UnityPlayer;

import java.util.LinkedList;

public class AnrWrapper {

    private static final String TAG = "AnrWrapper";
    private static final String EMPTY_STRING = "";

    /**
     * Set by DeadLock and Sleep from their argument and read when each detection is built, so it
     * is false until one of them runs.
     */
    private static boolean unitySymbols;
    private static AnrSupervisorController instance;
    private static LinkedList<ANRDetection> anrs;

    public static void Init(InitParameter param) {
        // The supervisor of an earlier Init stops, so one stall is not reported by both.
        if (instance != null) {
            instance.stop();
        }
        Context context = param.getContext();
        Integer timeout = param.getTimeoutInMilliseconds();
        // Each Init creates a new empty queue, so detections not yet read by checkAnr are lost.
        anrs = new LinkedList<>();
        instance = new AnrSupervisorController.Builder(context)
                .setResponseTimeoutInMillis(timeout)
                .withListener(new AnrSupervisorListener() {
                    @Override
                    public void onAnrDetected(final AnrException e) {
                        ANRDetection anr = e.getProcessMap(unitySymbols);
                        synchronized (AnrWrapper.class) {
                            anrs.add(anr);
                        }
                        // The message carries no data; Unity must call checkAnr to fetch the
                        // detection.
                        UnityPlayer.UnitySendMessage("ANRSupervisor", "CheckANR", EMPTY_STRING);
                    }
                }).build();
    }

    public static void start() {
        Log.d("ANRSupervisor", "starting...");
        if (instance == null) {
            throw new IllegalArgumentException("You must initialize AnrSupervisorController before starting Anr check");
        }
        instance.start();
    }

    public static void setResponseTimeout(int milis) {
        instance.setResponseTimeout(milis);
    }

    public static void stop() {
        if (instance == null) {
            throw new IllegalArgumentException("You must initialize AnrSupervisorController before stopping Anr check");
        }
        instance.stop();
    }

    /**
     * Returns the oldest queued detection, or the empty string when none is waiting. The
     * stack-trace list is first serialized into the threads string, so it is sent as one nested
     * JSON string.
     */
    public static synchronized String checkAnr() {
        if (!anrs.isEmpty()) {
            ANRDetection anr = anrs.removeFirst();
            anr.setThreads(GsonUtil.getInstance().serialize(anr.getStackTraces()));
            Log.d(TAG, GsonUtil.getInstance().serialize(anr));
            return GsonUtil.getInstance().serialize(anr);
        }
        return EMPTY_STRING;
    }

    // Holds a lock on the main thread long enough to trigger an ANR.
    public static void DeadLock(String unity) {
        // Only the exact, case-sensitive text "true" turns the flag on; a null argument throws
        // NullPointerException.
        unitySymbols = unity.equals("true");
        Handler mHandler = new Handler(Looper.getMainLooper());
        final Object mutex = new Object();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mutex) {
                    try {
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Sleeps on the main thread long enough to trigger an ANR.
    public static void Sleep(String unity) {
        unitySymbols = unity.equals("true");
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Blocks the main thread forever.
    public static void InfiniteLoop() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                }
            }
        });
    }
}
