package io.bidmachine

import android.content.Context

/**
 * Saves an uncaught exception to the crash directory, to be reported on the next start, then hands it to
 * the handler that was installed before.
 */
internal class BidMachineExceptionHandler(
    private val applicationContext: Context,
    private val systemHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching { throwable.saveCrashToFile(applicationContext) }
        systemHandler?.uncaughtException(thread, throwable)
    }
}
