/*
 * Sends the module's debug, info, warning and error messages to the Android log under one shared
 * tag, and passes an optional throwable on warnings and errors so its stack trace is logged too.
 */
package com.beltatia.platform.services.singular

import android.util.Log

/**
 * Logging facility for PlatformSingular module.
 *
 * Writes to the Android log under a single tag.
 */
internal object PlatformSingularLog {

    private const val TAG = "WLSSingular"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun warning(message: String, throwable: Throwable? = null) {
        // The throwable overload is used only when one is given.
        if (throwable != null) {
            Log.w(TAG, message, throwable)
        } else {
            Log.w(TAG, message)
        }
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (throwable != null) {
            Log.e(TAG, message, throwable)
        } else {
            Log.e(TAG, message)
        }
    }
}
