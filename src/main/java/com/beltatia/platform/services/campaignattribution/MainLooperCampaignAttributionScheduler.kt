/*
 * Runs attribution work on the Android main thread through one Handler, created on the first run
 * or schedule call. Delayed work is wrapped in a Runnable whose removal the returned closure
 * performs.
 */
package com.beltatia.platform.services.campaignattribution

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/** Uses the Android main Looper. */
public class MainLooperCampaignAttributionScheduler : CampaignAttributionScheduler {
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun run(work: () -> Unit) {
        handler.post { work() }
    }

    override fun schedule(
        delayMillis: Long,
        work: () -> Unit,
    ): () -> Unit {
        val runnable = Runnable { work() }
        // Keeps uptime plus delay from overflowing a Long.
        val safeDelay =
            delayMillis.coerceAtMost(Long.MAX_VALUE - SystemClock.uptimeMillis())
        handler.postDelayed(runnable, safeDelay)
        // Calling this after the work has run, or more than once, removes nothing.
        return { handler.removeCallbacks(runnable) }
    }
}
