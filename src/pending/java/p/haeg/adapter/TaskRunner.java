/*
 * Runs tasks on a thread pool, the main looper or a scheduler, then hands results to a callback on
 * the main thread or a background looper thread. The constructor starts a thread that prepares a
 * looper and sets backgroundHandler; until that happens, background delivery falls back to the
 * main handler and logs. The execute methods catch task failures, report them, and give the
 * callback null. deliver is the last step both for those methods and for scheduleRepeating.
 */
package p.haeg.adapter;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskRunner {

    /**
     * Its queue is unbounded, so the pool never grows past its core size.
     */
    public final ThreadPoolExecutor executor;
    public final LooperHandler mainHandler = new LooperHandler(Looper.getMainLooper());
    /**
     * Null until the looper thread has prepared its looper in runLooper.
     */
    public LooperHandler backgroundHandler;
    public final Thread looperThread;
    public final ScheduledExecutorService scheduler;

    public static void $r8$lambda$6VrlCISYzKoT9qcz5v8fGglJ3mc(TaskRunner runner) {
        runner.runLooper();
    }

    public static void $r8$lambda$R0SKi4wjM2JzzmAAHo3NH5ly2RI(TaskRunner runner, Task task, ResultCallback callback, ThreadMode mode) {
        runner.executeCatching(task, callback, mode);
    }

    public static void $r8$lambda$hLM0TzrfPZDHnPRlqeV6QHj_pN0(TaskRunner runner, Task task, ResultCallback callback, ThreadMode mode) {
        runner.executeSafely(task, callback, mode);
    }

    public static void $r8$lambda$rqvJ4m_ltCwCeXKlJYNYls9pQ3c(TaskRunner runner, Task task, ResultCallback callback, ThreadMode mode) {
        runner.executeAndRelease(task, callback, mode);
    }

    public TaskRunner() {
        // 10 core threads, at most 20, idle timeout on, and 10 scheduler threads.
        this(10, 20, true, 10);
    }

    public TaskRunner(int initialPoolSize, int maxPoolSize, boolean enableTimeout, int schedulerPoolSize) {
        // Keep-alive is 1 second when enableTimeout is true, else 0. It applies only to threads
        // above the core size.
        this.executor = new ThreadPoolExecutor(
                initialPoolSize,
                maxPoolSize,
                enableTimeout ? 1 : 0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
        this.scheduler = Executors.newScheduledThreadPool(schedulerPoolSize);
        // The wrapped dispatcher id 13 makes the new thread call runLooper.
        this.looperThread = new Thread(new ThreadRunner(new RunnableDispatcher(this, 13)));
        // The thread was just created, so isAlive is false and start always runs.
        if (!looperThread.isAlive())
            looperThread.start();
    }

    private void runLooper() {
        // Binds a looper to this thread. Looper.loop then blocks here handling messages, which
        // keeps the thread alive.
        Looper.prepare();
        if (Looper.myLooper() != null) {
            backgroundHandler = new LooperHandler(Looper.myLooper());
            Looper.loop();
        }
    }

    public <R> void submit(@NonNull Task<R> task, @Nullable ResultCallback<R> callback, ThreadMode deliveryMode) {
        // The task runs on a pool thread, and its result is delivered according to deliveryMode.
        executor.execute(new TaskRunner$$ExternalSyntheticLambda0(this, task, callback, deliveryMode, 2));
    }

    /**
     * Exceptions are reported and logged, and OutOfMemoryError is only logged; either way the
     * callback gets null. Other Errors propagate, and no delivery happens.
     */
    private void executeCatching(Task task, ResultCallback callback, ThreadMode mode) {
        Object result = null;
        try {
            result = task.call();
        } catch (Exception e) {
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
            ErrorLogger.log(e);
        } catch (OutOfMemoryError error) {
            ErrorLogger.log(error);
        }
        deliver(callback, result, mode);
    }

    public <R> void submitMain(@NonNull Task<R> task, @Nullable ResultCallback<R> callback, ThreadMode deliveryMode) {
        // Same as submit, but the task runs on the main thread.
        mainHandler.execute(new TaskRunner$$ExternalSyntheticLambda0(this, task, callback, deliveryMode, 0));
    }

    private void executeSafely(Task task, ResultCallback callback, ThreadMode mode) {
        Object result = null;
        try {
            // execute logs and rethrows exceptions after releasing the task, and they are reported
            // here. It returns null for OutOfMemoryError.
            result = execute(task, null);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
        }
        deliver(callback, result, mode);
    }

    private void executeAndRelease(Task task, ResultCallback callback, ThreadMode mode) {
        Object result;
        try {
            result = task.call();
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
            result = null;
        } finally {
            // release runs whether the call succeeded or failed, and before delivery.
            task.release();
        }
        deliver(callback, result, mode);
    }

    public void post(@NonNull Runnable runnable) {
        mainHandler.execute(runnable);
    }

    /**
     * Runs the task on the calling thread and passes the result straight to the callback.
     * Exceptions from the task or the callback are logged and rethrown, OutOfMemoryError returns
     * null, and release runs in every case.
     */
    public static <R> R execute(@NonNull Task<R> task, @Nullable ResultCallback<R> callback) throws Exception {
        R result = null;
        try {
            result = task.call();
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        } catch (OutOfMemoryError error) {
            ErrorLogger.log(error);
            return null;
        } finally {
            task.release();
        }
        return result;
    }

    public static void notifyCallback(ResultCallback callback, Object result) {
        callback.onResult(result);
    }

    public static void forwardResult(ResultCallback callback, Object result) {
        callback.onResult(result);
    }

    private <R> void deliver(@Nullable ResultCallback<R> callback, R result, ThreadMode deliveryMode) {
        // Nothing is posted when there is no callback.
        if (callback == null) {
            return;
        }
        // Modes other than MAIN and BACKGROUND deliver nothing, and a null mode throws.
        switch (deliveryMode) {
            case MAIN:
                mainHandler.execute(new TaskRunner$$ExternalSyntheticLambda5(callback, result, 2));
                break;
            case BACKGROUND:
                if (backgroundHandler != null) {
                    backgroundHandler.execute(new TaskRunner$$ExternalSyntheticLambda5(callback, result, 1));
                } else {
                    mainHandler.execute(new TaskRunner$$ExternalSyntheticLambda5(callback, result, 0));
                    AppLogger.log(ErrorCategory.MAIN_THREAD, "Running on Main Thread. Is Init Done? " + MibeFen.isInitialized() + " Session duration in seconds: " + SessionStats.INSTANCE.getSessionDurationSeconds());
                }
                break;
        }
    }

    public static void invokeCallback(ResultCallback callback, Object result) {
        callback.onResult(result);
    }

    /**
     * Schedule a repeating/delayed task. Uses the scheduler ExecutorService.
     */
    public <R> void scheduleRepeating(@NonNull Task<R> task, @Nullable ResultCallback<R> callback, long delay, @NonNull TimeUnit unit, boolean shouldContinuousExecution, ThreadMode deliveryMode) {
        try {
            // The next run is scheduled only after this run's task and delivery finish, so runs
            // are spaced by the delay plus run time. Every repeat delivers on BACKGROUND, whatever
            // mode the first call used.
            scheduler.schedule(() -> {
                R result = null;
                try {
                    result = task.call();
                } catch (Exception | OutOfMemoryError e) {
                    CrashReporter.INSTANCE.report(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
                    ErrorLogger.log(e);
                }
                deliver(callback, result, deliveryMode);
                if (shouldContinuousExecution) {
                    scheduleRepeating(task, callback, delay, unit, true, ThreadMode.BACKGROUND);
                }
            }, delay, unit);
        } catch (Exception e) {
            ErrorLogger.log(e);
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
        }
    }

    public <R> ScheduledFuture<?> scheduleDelayed(@NonNull Task<R> task, @Nullable ResultCallback<R> callback, long delay, @NonNull TimeUnit unit, ThreadMode deliveryMode) {
        // Returns the future, so the caller can cancel the task before it runs.
        return scheduler.schedule(new TaskRunner$$ExternalSyntheticLambda0(this, task, callback, deliveryMode, 1), delay, unit);
    }

    public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        // The delay is in milliseconds and the runnable runs on the main looper.
        mainHandler.executeDelayed(runnable, delayMillis);
    }
}
