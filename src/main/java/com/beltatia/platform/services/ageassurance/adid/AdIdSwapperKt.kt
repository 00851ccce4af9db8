@file:JvmName("AdIdSwapperKt")

package com.beltatia.platform.services.ageassurance.adid

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.beltatia.platform.services.ageassurance.PlatformAgeAssuranceLog

/** Identifier returned in place of the real advertising identifier while the swap is on. */
private const val FAKE_AD_ID = "00000000-0000-0000-0000-000000000000"

/**
 * Set while the calling thread is inside [bypassing]; the intercept hooks then let the
 * real values pass through.
 */
private val bypassFlag = ThreadLocal<Boolean>()

/** The swap switch the intercept hooks consult on every read. */
@JvmField
val defaultAdIdSwapper = AdIdSwapper()

/** Reads the swap switch of the legacy age-assurance library, when the build has one. */
val legacyAdIdSwapBridge = LegacyAdIdSwapBridge()

/** Whether the calling thread is sitting inside [bypassing]. */
fun isBypassFlagSet(): Boolean = bypassFlag.get() == true

/**
 * Runs [read] with the bypass flag set on the calling thread, so the advertising
 * identifier values it reads are the real ones rather than the swapped ones.
 */
fun <T> bypassing(read: () -> T): T {
    // ThreadLocal, so a bypass on one thread leaves reads on other threads swapped.
    bypassFlag.set(true)
    return try {
        read()
    } finally {
        // Cleared in finally, so an exception from read cannot leave the thread bypassing the
        // swap.
        bypassFlag.set(false)
    }
}

/**
 * Substitutes the zeroed identifier for the real `getId` result.
 *
 * @return [FAKE_AD_ID] when the swap is on, `null` when the real id
 *   should pass through
 */
fun interceptGetId(): String? = if (isBypassFlagSet() || !isSwapEnabled()) {
    // The bypass check comes before the switch, so reads inside bypassing get the real value even
    // while the swap is on.
    null
} else {
    PlatformAgeAssuranceLog.d("getId() swapped to fake ID — callers: $callerTrace")
    FAKE_AD_ID
}

/**
 * Substitutes `true` for the real `isLimitAdTrackingEnabled` result.
 *
 * @return `true` when the swap is on, `null` to pass through
 */
fun interceptIsLimitAdTrackingEnabled(): Boolean? = if (isBypassFlagSet() || !isSwapEnabled()) {
    null
} else {
    PlatformAgeAssuranceLog.d("isLimitAdTrackingEnabled() swapped to true — callers: $callerTrace")
    true
}

/** The swap is on when either this SDK's switch or the legacy switch is on. */
private fun isSwapEnabled(): Boolean = defaultAdIdSwapper.isIdentifierSwapEnabled || legacyAdIdSwapBridge.isLegacySwapEnabled()

/**
 * Frames whose class name starts with any of these are dropped from callerTrace, so the log names
 * who asked for the identifier. AdIdSwapper's name is also a prefix of AdIdSwapperKt, so this
 * file's frames drop out too.
 */
private val INTERNAL_PREFIXES = listOf(
    Thread::class.java.name,
    "dalvik.system.VMStack",
    AdIdSwapper::class.java.name,
    "com.google.android.gms.ads.identifier.AdvertisingIdClient",
)

private fun isInternalFrame(className: String): Boolean = INTERNAL_PREFIXES.any { className.startsWith(it) }

/** The first few non-internal frames on the calling stack, for the swap log lines. */
private val callerTrace: String
    get() =
        Thread.currentThread().stackTrace
            .filter { !isInternalFrame(it.className) }
            .take(5)
            .joinToString(" <- ") { "${it.className}.${it.methodName}" }
            .ifEmpty { "unknown" }

/** Reads the real advertising identifier from [info], bypassing the swap. */
fun getOriginalId(info: AdvertisingIdClient.Info): String = bypassing { info.id.orEmpty() }

/** Reads the real limit-ad-tracking flag from [info], bypassing the swap. */
fun getOriginalIsLimitAdTrackingEnabled(info: AdvertisingIdClient.Info): Boolean = bypassing { info.isLimitAdTrackingEnabled }
