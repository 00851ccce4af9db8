/*
 * Process-wide Executor that runs submitted tasks on a shared thread pool built lazily on first
 * use, wrapping each task so a thrown Exception is logged instead of propagated. Both the
 * singleton and the pool are held in volatile static fields and created under double-checked
 * locking on the class, so each is created at most once.
 */
package net.pubnative.lite.sdk.network;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.pubnative.lite.sdk.utils.Logger;

public class TrackingExecutor implements Executor {

    private static final String TAG = "TrackingExecutor";

    private static volatile TrackingExecutor instance;
    private static volatile ExecutorService sExecutor;

    private TrackingExecutor() {
    }

    public static TrackingExecutor getInstance() {
        if (instance == null) {
            synchronized (TrackingExecutor.class) {
                if (instance == null) {
                    instance = new TrackingExecutor();
                }
            }
        }
        return instance;
    }
    /**
     * Only Exception is caught, so an Error thrown by the task still propagates to the pool
     * thread.
     */
    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            Logger.e(TAG, "Uncaught exception in TrackingExecutor task", e);
        }
    }

    @Override
    public void execute(Runnable command) {
        Runnable safeRunnable = () -> runSafely(command);
        getExecutor().execute(safeRunnable);
    }

    public ExecutorService getExecutor() {
        if (sExecutor == null) {
            synchronized (TrackingExecutor.class) {
                if (sExecutor == null) {
                    // New threads start up to the CPU count, then tasks queue, and extra threads
                    // up to twice the count start only once the 100-slot queue is full. For
                    // example, with 4 cores and long-running tasks, tasks 5 to 104 wait in the
                    // queue, tasks 105 to 108 add threads 5 to 8, and task 109 makes execute throw
                    // RejectedExecutionException under AbortPolicy. Idle threads above the core
                    // count exit after 60 seconds.
                    sExecutor = new ThreadPoolExecutor(
                            Runtime.getRuntime().availableProcessors(),
                            Runtime.getRuntime().availableProcessors() * 2,
                            60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(100),
                            new ThreadPoolExecutor.AbortPolicy()
                    );
                }
            }
        }
        return sExecutor;
    }
}
