/*
 * Counts a class as absent when loading or initializing it by name throws anything.
 */
package p.haeg.adnetworks

internal object ClassUtils {
    fun isClassPresent(className: String): Boolean = runCatching { Class.forName(className) }.isSuccess
}
