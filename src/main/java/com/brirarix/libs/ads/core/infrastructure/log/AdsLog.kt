package com.brirarix.libs.ads.core.infrastructure.log

import android.util.Log

/**
 * Writes log lines to an Output; errors get their stack trace appended.
 */
internal class AdsLog(private val output: Output = AndroidOutput()) {
    fun d(tag: String, message: String) = output.d(tag, message)

    fun e(tag: String, message: String, error: Throwable) =
        output.e(tag, message + "\n" + Log.getStackTraceString(error))

    fun i(tag: String, message: String) = output.i(tag, message)

    fun w(tag: String, message: String) = output.w(tag, message)
}
