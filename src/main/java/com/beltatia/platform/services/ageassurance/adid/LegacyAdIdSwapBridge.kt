package com.beltatia.platform.services.ageassurance.adid

import com.beltatia.platform.services.ageassurance.PlatformAgeAssuranceLog

import java.lang.reflect.Method

/**
 * Reads the advertising identifier swap switch of the legacy age-assurance library
 * through reflection, when that library is present in the build. Without it, the
 * lookup resolves to nothing and the legacy switch reads as off.
 */
class LegacyAdIdSwapBridge(private val className: String = LEGACY_SWAPPER_CLASS) {
    class Lookup(
        val receiver: Any?,
        val method: Method?,
    )

    @Volatile
    private var lookup: Lookup? = null

    /**
     * Reads the legacy switch on every call; the reflective lookup is resolved once
     * and cached.
     */
    fun isLegacySwapEnabled(): Boolean {
        // Two threads may both resolve on first use; whichever result is written last is kept, and
        // either one is equivalent.
        val found = lookup ?: resolve().also { lookup = it }
        val method = found.method ?: return false
        return try {
            // A null or non-Boolean return reads as off.
            method.invoke(found.receiver) as? Boolean ?: false
        } catch (t: Throwable) {
            // A switch that fails to read is given up on, so the failure is logged only once.
            PlatformAgeAssuranceLog.w(
                "The legacy advertising identifier switch could not be read; it is ignored from now on.",
                t,
            )
            // With NO_OP cached, later calls return false at the method check without invoking
            // anything.
            lookup = NO_OP
            false
        }
    }

    private fun resolve(): Lookup =
        try {
            val clazz = Class.forName(className)
            // get(null) only works on a static field. The method is then looked up on the
            // receiver's runtime class.
            val receiver = clazz.getField(LEGACY_SWAPPER_FIELD).get(null)
            Lookup(receiver, receiver.javaClass.getMethod(LEGACY_SWAPPER_METHOD))
        } catch (t: Throwable) {
            // A build without the legacy switch lands here; the result is cached and not retried.
            PlatformAgeAssuranceLog.d("No legacy advertising identifier switch in this build: $t")
            NO_OP
        }

    private companion object {
        const val LEGACY_SWAPPER_CLASS = "com.beltatia.ageassurance.AdIdSwapperKt"
        const val LEGACY_SWAPPER_FIELD = "defaultAdIdSwapper"
        const val LEGACY_SWAPPER_METHOD = "isIdentifierSwapEnabled"

        /** What a build without the switch resolves to, cached as a value rather than re-probed. */
        val NO_OP = Lookup(null, null)
    }
}
