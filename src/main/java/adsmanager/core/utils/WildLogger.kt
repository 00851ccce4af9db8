package adsmanager.core.utils

import adsmanager.core.api.LogLevel

import android.util.Log

/**
 * Lightweight logging utility for WildAdsSDK.
 *
 * Logs are only output if the message's level is >= the configured logLevel.
 */
object WildLogger {
    private const val TAG = "WildAdsSDK"

    /**
     * Current log level. Messages below this level are suppressed.
     */
    @Volatile
    var logLevel: LogLevel = LogLevel.WARNING

    /**
     * Exhaustive, so a new LogLevel fails to compile until it is ranked here.
     */
    private val LogLevel.severity: Int
        get() = when (this) {
            LogLevel.VERBOSE -> 0
            LogLevel.DEBUG -> 1
            LogLevel.INFO -> 2
            LogLevel.WARNING -> 3
            LogLevel.ERROR -> 4
        }

    fun isLoggable(level: LogLevel): Boolean {
        // Example: with the default WARNING (3), DEBUG (1) is suppressed and ERROR (4) is logged.
        return level.severity >= logLevel.severity
    }

    /**
     * Log a message at the specified level.
     * The message is only output if level >= logLevel.
     *
     * @param message The log message
     * @param level The severity level of this message
     */
    fun log(message: String, level: LogLevel) {
        if (!isLoggable(level)) return

        when (level) {
            LogLevel.VERBOSE -> Log.v(TAG, message)
            LogLevel.DEBUG -> Log.d(TAG, message)
            LogLevel.INFO -> Log.i(TAG, message)
            LogLevel.WARNING -> Log.w(TAG, message)
            LogLevel.ERROR -> Log.e(TAG, message)
        }
    }

    /**
     * Ignores logLevel; always written at info priority.
     */
    fun logUnconditional(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Log a message with throwable at the specified level.
     *
     * @param message The log message
     * @param level The severity level of this message
     * @param throwable The throwable to include in the log
     */
    fun log(message: String, level: LogLevel, throwable: Throwable) {
        if (!isLoggable(level)) return

        when (level) {
            LogLevel.VERBOSE -> Log.v(TAG, message, throwable)
            LogLevel.DEBUG -> Log.d(TAG, message, throwable)
            LogLevel.INFO -> Log.i(TAG, message, throwable)
            LogLevel.WARNING -> Log.w(TAG, message, throwable)
            LogLevel.ERROR -> Log.e(TAG, message, throwable)
        }
    }

    /**
     * The lambda runs only when DEBUG passes the filter, so costly messages are not built
     * otherwise.
     */
    inline fun debugLog(message: () -> String) {
        val level = LogLevel.DEBUG
        if (isLoggable(level)) {
            log(message(), level)
        }
    }
}
