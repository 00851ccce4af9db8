/*
 * Marks a class name as SDK code when it starts with any listed prefix; crash reports use this to
 * flag each stack frame.
 */
package com.moloco.sdk.internal.error.crash

internal object SdkPackageFilter {
    val packagePrefixes = listOf(
        "com.moloco.sdk.",
        "com.google.ads.mediation.moloco",
        "com.ironsource.adapters.moloco",
        "com.applovin.mediation.adapters.Moloco",
    )

    fun isSdkClass(className: String): Boolean = packagePrefixes.any { className.startsWith(it) }
}
