package com.beltatia.platform.services.playerconsent.advertising

import android.os.Handler
import android.os.Looper

/** Runs the service's work on the Android main looper via a [Handler]. */
internal class HandlerAdvertisingConsentMainThread(
    private val looper: Looper = Looper.getMainLooper(),
) : AdvertisingConsentMainThread {

    private val handler = Handler(looper)

    override fun run(block: () -> Unit) {
        // The check compares against the handler's own looper. On that thread the block runs
        // inline before run() returns; from any other thread it is queued.
        if (Looper.myLooper() == looper) block() else handler.post(block)
    }

    override fun runAfter(delayMillis: Long, block: () -> Unit) {
        // Always posted, even from the looper thread. The delay is measured in uptime, which does
        // not advance while the device sleeps.
        handler.postDelayed(block, delayMillis)
    }
}
