package com.brirarix.libs.ads.core.infrastructure.log

import android.util.Log

/**
 * Writes log lines to an Output; errors get their stack trace appended. Usable as an instance or
 * through its companion.
 */
open class AdsLog(private val output: Output = AndroidOutput()) {
    fun d(tag: String, message: String) = output.d(tag, message)

    fun e(tag: String, message: String, error: Throwable? = null) =
        output.e(tag, if (error == null) message else message + "\n" + Log.getStackTraceString(error))

    fun i(tag: String, message: String) = output.i(tag, message)

    fun w(tag: String, message: String) = output.w(tag, message)

    companion object : AdsLog()
}
