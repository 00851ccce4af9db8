package com.eldatec.libs.ads.core.infrastructure.log

import android.util.Log

/**
 * Writes to the Android log. Usable as an instance or through its companion.
 */
open class AdsLog {
    fun d(tag: String, message: String) { Log.d(tag, message) }
    fun i(tag: String, message: String) { Log.i(tag, message) }
    fun w(tag: String, message: String) { Log.w(tag, message) }
    fun e(tag: String, message: String, error: Throwable? = null) { Log.e(tag, message, error) }

    companion object : AdsLog()
}
