package adsmanager.core.mediation.aps

import adsmanager.core.api.LogLevel
import adsmanager.core.internal.Clock
import adsmanager.core.internal.SystemClock
import adsmanager.core.utils.WildLogger
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the APS pre-bid ahead of the MAX load and reports the bid (or `null`) together with its outcome
 * through `onProceed`, at most once.
 *
 * The result is settled by whichever comes first: the loader's bid, a thrown SDK call, or the stall
 * timeout (default [BID_STALL_TIMEOUT_MS]). `onProceed` is invoked through `deliver`.
 */
internal object ApsBidRunner {

    /** Default time to wait for the APS bid before loading MAX without it. */
    const val BID_STALL_TIMEOUT_MS: Long = 30_000L

    /** Delivery target that runs the continuation directly on the calling thread. */
    val DeliverOnCallbackThread: (() -> Unit) -> Unit = { block -> block() }

    /**
     * Lazy, so the thread starts only on the first scheduled stall.
     */
    private val stallTimer: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "wild-aps-bid-stall").apply { isDaemon = true }
        }
    }

    /** Delivery target that posts the continuation to [handler] (the main thread by default). */
    fun deliverOnMainThread(
        handler: Handler = Handler(Looper.getMainLooper()),
    ): (() -> Unit) -> Unit = { block -> handler.post { block() } }

    /** Default [scheduleTimeout]: the single daemon stall timer. */
    fun scheduleOnStallTimer(delayMs: Long, block: () -> Unit) {
        // The scheduled task is never cancelled when the bid settles early, so it still fires
        // later and finds the result already settled.
        stallTimer.schedule(Runnable { block() }, delayMs, TimeUnit.MILLISECONDS)
    }

    fun run(
        loader: IApsBidLoader,
        request: ApsBidRequest,
        deliver: (block: () -> Unit) -> Unit = DeliverOnCallbackThread,
        timeoutMs: Long = BID_STALL_TIMEOUT_MS,
        scheduleTimeout: (delayMs: Long, block: () -> Unit) -> Unit = { ms, block -> scheduleOnStallTimer(ms, block) },
        clock: Clock = SystemClock,
        onProceed: (ApsBid?, ApsBidOutcome) -> Unit,
    ) {
        val settled = AtomicBoolean(false)
        val startMs = clock.nowMs()

        // Resolves the pre-bid to a terminal outcome exactly once; `onProceed` sees the bid (or null) and
        // the outcome.
        val respond: (ApsBid?, ApsBidResult) -> Unit = { bid, result ->
            if (settled.compareAndSet(false, true)) {
                // Elapsed time is taken at settling, before delivery, so handler queue delay is
                // not counted.
                val elapsedMs = clock.nowMs() - startMs
                val outcome = bid?.let { ApsBidOutcome.from(it, elapsedMs) }
                    ?: ApsBidOutcome(result, elapsedMs)

                deliver { onProceed(bid, outcome) }
            }
        }

        // A timeout of zero or less schedules no stall, so the result then waits on the loader
        // callback or a thrown call alone.
        if (timeoutMs > 0L) {
            scheduleTimeout(timeoutMs) {
                // This check only gates the warning; the respond call below still runs and does
                // nothing if the bid already settled.
                if (!settled.get()) {
                    WildLogger.log(
                        "[Mediation] APS bid stalled, loading MAX without an Amazon bid " +
                            "ad_type=${request.adType} timeout_ms=$timeoutMs",
                        LogLevel.WARNING,
                    )
                }

                respond(null, ApsBidResult.STALLED)
            }
        }

        try {
            loader.loadBid(request) { bid -> respond(bid, ApsBidResult.RESPONSE) }
        } catch (error: Throwable) {
            respond(null, ApsBidResult.SDK_THREW)
        }
    }
}
