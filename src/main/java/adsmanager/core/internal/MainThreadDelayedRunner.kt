/*
 * Runs actions on the main thread after a delay and returns a handle that cancels the pending
 * post.
 */
package adsmanager.core.internal

import android.os.Handler
import android.os.Looper

internal object MainThreadDelayedRunner : DelayedRunner {
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun schedule(
        delayMs: Long,
        action: () -> Unit,
    ): DelayedHandle {
        // A new Runnable per call gives each post its own identity, so `removeCallbacks` cancels
        // only this action.
        val runnable = Runnable { action() }
        handler.postDelayed(runnable, delayMs)
        return DelayedHandle {
            handler.removeCallbacks(runnable)
        }
    }
}
