package adsmanager.core.mediation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Opens and closes the [AdUnderlayActivity] held behind a chain of ads. One underlay at a time.
 *
 * The countdown and the fallbacks end the underlay only when it is uncovered, i.e. when no ad sits on
 * top of it and the chain has stalled; the underlay then reports its end through `onClose`.
 */
internal class AdUnderlayController : IAdUnderlayController {

    private val handler = Handler(Looper.getMainLooper())
    private var timeToSkip = 0
    private val endIfUncovered = Runnable {
        if ((activeActivity as? AdUnderlayActivity)?.isUncovered == true) endFromUnderlay()
    }

    override fun open(context: Context, timeToSkip: Int, onReady: () -> Unit, onClose: (() -> Unit)?) {
        this.timeToSkip = timeToSkip
        // The skip countdown the last chain's end started is that chain's: it would end this one.
        current?.cancelFallbacks()
        current = this
        pendingReady = onReady
        pendingClose = onClose
        val intent = Intent(context, AdUnderlayActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun startCountdown() {
        handler.removeCallbacks(endIfUncovered)
        handler.postDelayed(endIfUncovered, timeToSkip.coerceAtLeast(0) * 1000L)
    }

    override fun scheduleSecondAdStartFallback() {
        handler.removeCallbacks(endIfUncovered)
        handler.postDelayed(endIfUncovered, FALLBACK_MS)
    }

    override fun cancelFallbacks() {
        handler.removeCallbacks(endIfUncovered)
    }

    override fun scheduleFirstAdEndFallback() {
        handler.removeCallbacks(endIfUncovered)
        handler.postDelayed(endIfUncovered, FALLBACK_MS)
    }

    override fun close() {
        // Closed by the show itself: onClose is for an underlay that ends on its own.
        pendingClose = null
        pendingReady = null
        activeActivity?.finish()
    }

    companion object {
        private const val FALLBACK_MS = 10_000L

        /** The underlay activity on screen, on which the chain's ads are presented. */
        @Volatile
        var activeActivity: Activity? = null
            private set

        private var current: AdUnderlayController? = null
        private var pendingReady: (() -> Unit)? = null
        private var pendingClose: (() -> Unit)? = null

        internal fun onUnderlayCreated(activity: AdUnderlayActivity) {
            activeActivity = activity
            pendingReady?.also { pendingReady = null }?.invoke()
        }

        internal fun onUnderlayDestroyed(activity: AdUnderlayActivity) {
            if (activeActivity === activity) activeActivity = null
        }

        /** The underlay ends the chain itself (skip, back or a fallback). */
        internal fun endFromUnderlay() {
            current?.cancelFallbacks()
            val onClose = pendingClose
            pendingClose = null
            pendingReady = null
            activeActivity?.finish()
            onClose?.invoke()
        }
    }
}
