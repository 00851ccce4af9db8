/*
 * Routes each log call first to Android Log and then, if a sink is registered and the level passes
 * its threshold, to that sink as a formatted line.
 */
package com.beltatia.platform.utilities.logging

import android.util.Log

object PlatformLog {
    class RegisteredSink(
        val sink: PlatformLogSink,
        val minimumLevel: PlatformLogLevel,
    )

    /**
     * Volatile so a sink set on one thread is seen by logging threads; a null value disables sink
     * output.
     */
    @Volatile
    private var registeredSink: RegisteredSink? = null

    /** Reports a message at info level under the "Platform" category. */
    fun info(message: String) = log(PlatformLogLevel.INFO, "Platform", message)

    fun setSink(sink: PlatformLogSink?, minimumLevel: PlatformLogLevel) {
        registeredSink = sink?.let { RegisteredSink(it, minimumLevel) }
    }

    fun log(
        level: PlatformLogLevel,
        category: String,
        message: String,
        throwable: Throwable? = null,
    ) {
        when (level) {
            PlatformLogLevel.FATAL, PlatformLogLevel.ERROR -> Log.e(category, message, throwable)
            PlatformLogLevel.WARN -> Log.w(category, message, throwable)
            PlatformLogLevel.INFO -> Log.i(category, message, throwable)
            PlatformLogLevel.DEBUG -> Log.d(category, message, throwable)
            PlatformLogLevel.TRACE -> Log.v(category, message, throwable)
        }

        val registered = registeredSink ?: return
        // Lower values are more severe: with minimumLevel WARN (2), ERROR (1) passes and DEBUG (4)
        // is dropped.
        if (level.value <= registered.minimumLevel.value) {
            registered.sink.log(level, line(category, message, throwable))
        }
    }

    internal fun line(category: String, message: String, throwable: Throwable?): String =
        if (throwable == null) "[$category] $message" else "[$category] $message: $throwable"
}
