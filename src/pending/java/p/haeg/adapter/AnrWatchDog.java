package p.haeg.adapter;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Posts a reset to the main thread and then sleeps. If the reset has not run after the sleep, the
 * main thread is treated as blocked, and the stall is reported.
 */
public class AnrWatchDog extends Thread {

    /**
     * Listens for ANR events
     */
    public interface AnrListener {
        /**
         * Called when an ANR is detected.
         *
         * @param error represents the error
         */
        void onAnr(@NonNull AnrException error);
    }

    /**
     * The default listener throws the error on the watchdog thread, which ends run.
     */
    public static final AnrListener DEFAULT_LISTENER = error -> throwAnr(error);


    /**
     * Used for custom behavior on calculating the time to keep waiting before an ANR is reported.
     * <p>
     * If the value returned is positive, the {@link AnrListener} will not be notified of the ANR yet.
     */
    public interface TimeoutProvider {
        /**
         * Returns the extra time to wait before the ANR is reported.
         *
         * @param elapsed milliseconds that triggered the event
         * @return The time in milliseconds. If positive, the {@link AnrListener} will not be notified
         * of the ANR yet.
         */
        long getTimeout(long elapsed);
    }

    /**
     * Default provider, always returns 0
     */
    public static final TimeoutProvider DEFAULT_TIMEOUT_PROVIDER = AnrWatchDog::getDefaultTimeout;

    public interface InterruptHandler {

        /**
         * Listens for watch dog interruptions
         *
         * @param e the InterruptedException that occurs
         */
        void onInterrupted(@NonNull InterruptedException e);
    }

    public static final InterruptHandler DEFAULT_INTERRUPT_HANDLER = AnrWatchDog::onInterrupted;

    public final int timeoutMs;
    public AnrListener listener = DEFAULT_LISTENER;
    public TimeoutProvider timeoutProvider = DEFAULT_TIMEOUT_PROVIDER;
    public InterruptHandler interruptHandler = DEFAULT_INTERRUPT_HANDLER;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String threadName = "MibeFen_Thread";
    public boolean reportFullStack = false;
    public boolean ignoreDebugger = false;

    public static void $r8$lambda$LpwrK2qddJpXCcYG38sY5ceRpMY(AnrWatchDog watchDog) {
        watchDog.reset();
    }

    public AnrWatchDog() {
        this(5000);
    }

    public static long getDefaultTimeout(long elapsed) {
        return 0L;
    }

    public static void onInterrupted(InterruptedException e) {
    }

    public AnrWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public static void throwAnr(AnrException error) {
        throw error;
    }

    /**
     * These are written by the reset on the main thread and read by the watchdog thread, hence
     * volatile.
     */
    public volatile long elapsedMs;
    public volatile boolean anrReported;

    public final Runnable tickRunnable = new RunnableDispatcher(this, 0);

    private void reset() {
        elapsedMs = 0;
        anrReported = false;
    }

    @Override
    public void run() {
        setName("|ANR-WatchDog|");

        long interval = timeoutMs;
        while (!isInterrupted()) {
            // A new tick is posted only after the last one ran. While the main thread stays
            // blocked, elapsedMs keeps growing instead of queuing more resets: 5000, then 10000,
            // and so on.
            boolean needPost = elapsedMs == 0;
            elapsedMs += interval;
            if (needPost) {
                mainHandler.post(tickRunnable);
            }

            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }

            // If the main thread has not handled reset, it must be blocked.
            if (elapsedMs != 0 && !anrReported) {
                // While a debugger is attached, the stall is marked reported without notifying. It
                // stays suppressed until the main thread resets.
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    anrReported = true;
                    continue;
                }
                // A positive value becomes the next sleep and defers the report, and elapsedMs
                // grows by that amount. The default provider returns 0 and reports at once.
                interval = timeoutProvider.getTimeout(elapsedMs);
                if (interval > 0) {
                    continue;
                }

                final AnrException error;
                if (threadName != null) {
                    error = AnrException.create(elapsedMs, threadName, reportFullStack);
                } else {
                    error = AnrException.create(elapsedMs);
                }
                // The listener runs on this watchdog thread.
                listener.onAnr(error);
                interval = timeoutMs;
                // One report per stall. Only the main-thread reset clears the flag.
                anrReported = true;
            }
        }
    }

    public static AnrWatchDog instance;

    /**
     * Only the first call creates and starts the watchdog. Listeners passed on later calls are
     * ignored.
     */
    public static void startWatchDog(AnrListener anrListener) {
        if (instance == null) {
            instance = new AnrWatchDog();
            instance.setListener(anrListener);
            instance.start();
        }
    }

    @NonNull
    public AnrWatchDog setListener(@Nullable AnrListener listener) {
        // A null listener restores the throwing default.
        if (listener == null) {
            this.listener = DEFAULT_LISTENER;
        } else {
            this.listener = listener;
        }
        return this;
    }
}
