package com.beltatia.platform.utilities.permissions

import android.os.Handler
import android.os.Looper

/** Runs the work on a [Handler] of the given looper, the main one by default. */
internal class HandlerPermissionsMainThread(
    looper: Looper = Looper.getMainLooper()
) : PermissionsMainThread {

    private val handler = Handler(looper)

    override fun post(task: Runnable) {
        handler.post(task)
    }

    override fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    override fun cancel(task: Runnable) {
        // removeCallbacks matches the Runnable instance, so only the exact object posted is
        // cancelled.
        handler.removeCallbacks(task)
    }
}
