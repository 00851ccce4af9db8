@file:JvmName("AdIdSwapperKt")

package com.beltatia.ageassurance

import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient

private const val TAG = "AdIdSwapper"

/** Fake value returned while the identifier swap is active. */
private const val FAKE_AD_ID = "00000000-0000-0000-0000-000000000000"

/** Process-wide swapper consulted by the interceptors. */
@JvmField
val defaultAdIdSwapper = AdIdSwapper()

/**
 * Set to `true` while the real values are read through [getOriginalId] and
 * [getOriginalIsLimitAdTrackingEnabled]. The interceptors [interceptGetId] and
 * [interceptIsLimitAdTrackingEnabled] check this flag at entry and return `null`,
 * so the original call goes through.
 */
private val bypassFlag = ThreadLocal<Boolean>()

/**
 * An unset ThreadLocal yields null, so comparing with true treats a thread that never set the flag
 * as not bypassing.
 */
fun isBypassFlagSet(): Boolean = bypassFlag.get() == true

/**
 * Summarizes the calling stack for diagnostic log lines. Internal frames are filtered out
 * so the trace points at the calling code.
 */
private fun getCallerTrace(): String {
    // The AdIdSwapper prefix also matches AdIdSwapperKt, so the interceptor frames drop out. At
    // most five of the remaining frames are kept.
    val caller = Thread.currentThread().stackTrace
        .filterNot { frame ->
            INTERNAL_PREFIXES.any { frame.className.startsWith(it) }
        }
        .take(5)
    // Empty when every frame is internal, which is then logged as unknown.
    return caller.joinToString(" <- ") { "${it.className}.${it.methodName}" }.ifEmpty { "unknown" }
}

/** Prefixes to exclude from caller traces so the log only shows the calling code. */
private val INTERNAL_PREFIXES = listOf(
    "java.lang.Thread",
    "dalvik.system.VMStack",
    "com.beltatia.ageassurance.AdIdSwapper",
    "com.google.android.gms.ads.identifier.AdvertisingIdClient"
)

/**
 * Reads the real identifier without being swapped by [interceptGetId].
 *
 * Sets the bypass flag, invokes `getId()`, then clears the flag in `finally`.
 */
fun AdvertisingIdClient.Info.getOriginalId(): String {
    // The flag is per thread, so only this thread's read skips the swap. Concurrent callers on
    // other threads still get the swapped values.
    bypassFlag.set(true)
    try {
        return id ?: ""
    } finally {
        // Cleared in finally so an exception from the read cannot leave this thread bypassing the
        // swap for good.
        bypassFlag.set(false)
    }
}

/**
 * Reads the real `isLimitAdTrackingEnabled` flag without being swapped by
 * [interceptIsLimitAdTrackingEnabled]. Mirrors [getOriginalId].
 */
fun AdvertisingIdClient.Info.getOriginalIsLimitAdTrackingEnabled(): Boolean {
    bypassFlag.set(true)
    try {
        return isLimitAdTrackingEnabled
    } finally {
        bypassFlag.set(false)
    }
}

/**
 * Returns a fake ID in place of `AdvertisingIdClient.Info.getId()` while the identifier swap
 * is on, and logs the callers. Returns `null` when the original value should be used.
 *
 * The bypass flag ([getOriginalId]) skips the swap so the real ID can be read while the
 * swap is active.
 */
fun interceptGetId(): String? {
    // The enabled check comes first, so while the swap is off the bypass flag is never read and no
    // stack trace is built.
    if (!defaultAdIdSwapper.isIdentifierSwapEnabled()) return null // swap not active — call original
    if (isBypassFlagSet()) return null                             // real value requested — call original
    Log.d(TAG, "getId() swapped to fake ID — callers: ${getCallerTrace()}")
    return FAKE_AD_ID                                              // short-circuit the original
}

/**
 * Mirrors [interceptGetId] for `AdvertisingIdClient.Info.isLimitAdTrackingEnabled()`,
 * returning `true` while the swap is on.
 */
fun interceptIsLimitAdTrackingEnabled(): Boolean? {
    // Same checks in the same order as interceptGetId, so on one thread both values are swapped or
    // both pass through.
    if (!defaultAdIdSwapper.isIdentifierSwapEnabled()) return null // swap not active — call original
    if (isBypassFlagSet()) return null                             // real value requested — call original
    Log.d(TAG, "isLimitAdTrackingEnabled() swapped to true — callers: ${getCallerTrace()}")
    return true                                                        // short-circuit the original
}
