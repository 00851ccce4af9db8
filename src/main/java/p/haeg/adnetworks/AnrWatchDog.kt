/*
 * Runs a background thread that detects when the main thread stops processing messages. Each round
 * it posts a tick to the main looper and sleeps for the timeout. The tick zeroes elapsedTime, so
 * if elapsedTime is still non-zero when the thread wakes, the main thread has not run it, and an
 * AnrError goes to the listener. elapsedTime and anrReported are written by both threads, which is
 * why they are volatile. install creates and starts a single shared instance.
 */
package p.haeg.adnetworks

import android.os.Debug
import android.os.Handler
import android.os.Looper

/**
 * A watchdog timer thread that detects when the UI thread is blocked for a given time.
 */
class AnrWatchDog @JvmOverloads constructor(
    private val timeoutMillis: Int = 5000
) : Thread() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var anrListener = defaultListener
    private var timeProvider = defaultTimeProvider
    private var interruptHandler = defaultInterruptHandler

    private var threadName: String? = "Acme_Thread"
    private var includeAllThreads = false
    private var ignoreDebugger = false

    @Volatile
    private var elapsedTime: Long = 0

    @Volatile
    private var anrReported: Boolean = false

    companion object {
        /**
         * The default listener rethrows the AnrError on the watchdog thread, which ends run with
         * that exception.
         */
        private val defaultListener = AnrListener(::throwAnr)
        /**
         * Always returns 0, so the deferral check in run never delays a report by default.
         */
        private val defaultTimeProvider = TimeProvider(::zeroElapsed)
        /**
         * Does nothing; run still returns after calling it, so an interrupt ends the watchdog.
         */
        private val defaultInterruptHandler = InterruptHandler(::ignoreInterrupt)

        @JvmStatic
        fun install(anrListener: AnrListener) {
            // Only the first call creates and starts a watchdog. Later calls are ignored, and so
            // is their listener.
            if (watchdog == null) {
                watchdog = AnrWatchDog().setListener(anrListener)
                watchdog?.start()
            }
        }

        private fun zeroElapsed(elapsedTimeMillis: Long) = 0L

        private fun ignoreInterrupt(e: InterruptedException) {
        }

        private fun throwAnr(anrError: AnrError) {
            throw anrError
        }

        private var watchdog: AnrWatchDog? = null
    }

    /**
     * Runs on the main thread. Clearing both fields starts a fresh cycle and allows a new report
     * for the next block.
     */
    private val tickTask = Runnable { resetState() }

    private fun resetState() {
        elapsedTime = 0
        anrReported = false
    }

    /**
     * Registers an ANR listener.
     */
    fun setListener(anrListener: AnrListener?): AnrWatchDog {
        if (anrListener == null) {
            this.anrListener = defaultListener
        } else {
            this.anrListener = anrListener
        }
        return this
    }

    override fun run() {
        name = "|ANR-WatchDog|"

        var waitTime = timeoutMillis.toLong()
        while (!isInterrupted) {
            // Posts a new tick only after the previous one has run. While the main thread is
            // stuck, ticks do not pile up in its queue.
            val needPost = elapsedTime == 0L
            // elapsedTime accumulates while the main thread stays blocked. For example, with a
            // 5000 ms timeout it goes from 0 to 5000 and a tick is posted. If the tick has not run
            // after the sleep, it stays at 5000 and a report is made.
            elapsedTime += waitTime
            if (needPost) {
                mainHandler.post(tickTask)
            }

            try {
                sleep(waitTime)
            } catch (e: InterruptedException) {
                interruptHandler.onInterrupted(e)
                return
            }

            // anrReported limits the report to one per blocked stretch, until a tick runs and
            // clears it.
            if (elapsedTime != 0L && !anrReported) {
                // While a debugger is attached or awaited, the stretch is marked as reported
                // without notifying the listener, so pausing at breakpoints does not produce
                // errors.
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    anrReported = true
                    continue
                }

                // A positive value from the time provider defers the report. The loop sleeps that
                // much longer and adds it to elapsedTime before checking again.
                waitTime = timeProvider.adjustElapsed(elapsedTime)
                if (waitTime > 0) {
                    continue
                }

                // When a thread name is set, the error is built with that name and the
                // includeAllThreads flag; otherwise it is built from the elapsed time alone.
                val anrError =
                    threadName?.let { AnrError.create(elapsedTime, it, includeAllThreads) }
                        ?: AnrError.create(
                            elapsedTime
                        )

                anrListener.onAnr(anrError)

                // Restores the normal sleep length, because the time provider may have changed
                // waitTime.
                waitTime = timeoutMillis.toLong()
                anrReported = true
            }
        }
    }

    fun interface AnrListener {
        fun onAnr(error: AnrError)
    }

    fun interface TimeProvider {
        fun adjustElapsed(elapsedTimeMillis: Long): Long
    }

    fun interface InterruptHandler {
        fun onInterrupted(e: InterruptedException)
    }
}
