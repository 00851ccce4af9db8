/*
 * Gives subclasses shorthand methods that forward to PlatformLog.log at DEBUG, INFO, WARN or
 * ERROR, so every message carries the category fixed at construction.
 */
package com.beltatia.platform.utilities.logging

/** Logs under a fixed category through [PlatformLog]. */
abstract class ServiceLog(val category: String) {
    fun d(message: String, throwable: Throwable? = null) =
        PlatformLog.log(PlatformLogLevel.DEBUG, category, message, throwable)
    fun i(message: String, throwable: Throwable? = null) =
        PlatformLog.log(PlatformLogLevel.INFO, category, message, throwable)
    fun w(message: String, throwable: Throwable? = null) =
        PlatformLog.log(PlatformLogLevel.WARN, category, message, throwable)
    fun e(message: String, throwable: Throwable? = null) =
        PlatformLog.log(PlatformLogLevel.ERROR, category, message, throwable)
}
