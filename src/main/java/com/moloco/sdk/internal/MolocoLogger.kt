package com.moloco.sdk.internal

import android.util.Log

/**
 * SDK log: each line is tagged "Moloco" with the caller's tag in front of the message.
 * debugBuildLog lines are for debug builds and go out at verbose level.
 */
public object MolocoLogger {
    private const val TAG = "Moloco"

    @JvmStatic
    public fun debugBuildLog(tag: String, msg: String) {
        Log.v(TAG, "[$tag] $msg")
    }

    @JvmStatic
    public fun debug(tag: String, msg: String) {
        Log.d(TAG, "[$tag] $msg")
    }

    @JvmStatic
    public fun info(tag: String, msg: String) {
        Log.i(TAG, "[$tag] $msg")
    }

    @JvmStatic
    @JvmOverloads
    public fun warn(tag: String, msg: String, t: Throwable? = null) {
        Log.w(TAG, "[$tag] $msg", t)
    }

    @JvmStatic
    @JvmOverloads
    public fun error(tag: String, msg: String, t: Throwable? = null) {
        Log.e(TAG, "[$tag] $msg", t)
    }
}
