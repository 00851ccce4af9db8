/*
 * Reads a banner's viewability flags by reflection in three steps. It first finds the field on the
 * banner whose type is named MaxAdViewImpl, then reads that object's extraParameters map, then
 * looks up the key. Failed steps go through unreadable, which returns -1 and logs at most one
 * warning per process, whatever the reason.
 */
package adsmanager.core.mediation.max

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reflective reader for the `viewability_flags` value held in the extra parameters of a banner's
 * `MaxAdViewImpl`.
 *
 * Reader returns -1 when the value is absent or unreadable.
 */
internal object AppLovinViewabilityProbe {

    /**
     * Map key looked up in extraParameters by readBannerViewabilityFlags.
     */
    const val VIEWABILITY_FLAGS_KEY = "viewability_flags"

    // Ensures the unreadable warning is logged only once per process.
    internal val unreadableReported = AtomicBoolean(false)

    @Suppress("UNCHECKED_CAST")
    private fun paramsMap(impl: Any): Map<String, Any?>? {
        // Walks up the superclass chain, stopping before Object, because getDeclaredField only
        // sees fields declared on that exact class.
        var clazz: Class<*>? = impl.javaClass
        while (clazz != null && clazz != Any::class.java) {
            try {
                val f = clazz.getDeclaredField("extraParameters")
                f.isAccessible = true
                val raw = f.get(impl)
                // A non-map value yields null through the safe cast; the generic key and value
                // types are not checked.
                return raw as? Map<String, Any?>
            } catch (_: NoSuchFieldException) {
                clazz = clazz.superclass
            } catch (_: Throwable) {
                // Any failure other than a missing field, such as a refused access, ends the
                // search instead of trying superclasses.
                return null
            }
        }
        return null
    }

    private fun resolveImpl(banner: Any): Any? {
        var clazz: Class<*>? = banner.javaClass
        while (clazz != null && clazz != Any::class.java) {
            try {
                for (f in clazz.declaredFields) {
                    // The field is matched by its type's simple name, and the first match found
                    // from the subclass upward wins.
                    if (f.type.simpleName == "MaxAdViewImpl") {
                        f.isAccessible = true
                        return f.get(banner)
                    }
                }
            } catch (_: Throwable) {
                return null
            }
            clazz = clazz.superclass
        }
        return null
    }

    private fun unreadable(reason: String): Long {
        // compareAndSet lets only the first caller across all threads log; later calls just return
        // -1.
        if (unreadableReported.compareAndSet(false, true)) {
            WildLogger.log("[Banner] viewability flags unreadable reason=$reason", LogLevel.WARNING)
        }
        return -1L
    }

    /** The banner's viewability flags, or -1 when absent or unreadable. */
    fun readBannerViewabilityFlags(banner: Any?): Long {
        if (banner == null) return unreadable("NO_IMPL")
        val impl = resolveImpl(banner) ?: return unreadable("NO_IMPL")
        val params = paramsMap(impl) ?: return unreadable("NO_PARAMS")
        // A missing or null entry returns -1 without a warning, unlike the other failure paths.
        val raw = params[VIEWABILITY_FLAGS_KEY] ?: return -1L
        // Any Number is widened, so an Int 3 gives 3L, while a String "3" gives NOT_A_NUMBER.
        return (raw as? Number)?.toLong() ?: unreadable("NOT_A_NUMBER")
    }
}
