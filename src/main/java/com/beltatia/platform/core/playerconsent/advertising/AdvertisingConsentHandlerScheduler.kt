/*
 * Runs delayed tasks on a looper's thread, the main one by default, and returns a handle that
 * removes the task if it is still pending.
 */
package com.beltatia.platform.core.playerconsent.advertising

import android.os.Handler
import android.os.Looper

class AdvertisingConsentHandlerScheduler @JvmOverloads constructor(
    looper: Looper = Looper.getMainLooper(),
) : AdvertisingConsentScheduler {
    private val handler = Handler(looper)

    override fun schedule(
        delayMs: Long,
        task: () -> Unit,
    ): AdvertisingConsentScheduler.Cancellable {
        val runnable = Runnable { task() }
        handler.postDelayed(runnable, delayMs)
        return object : AdvertisingConsentScheduler.Cancellable {
            override fun cancel() {
                // Only drops the task if it has not run yet; cancelling after it has run has no
                // effect.
                handler.removeCallbacks(runnable)
            }
        }
    }
}
