/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.m: the elapsed-seconds clamp of
 * the bid token and diagnostic durations, and the encoding of tracking parameters. Only the members its callers use.
 */
package io.bidmachine

internal object m {
    /** [seconds], or 0 when negative (a clock set back). */
    @JvmStatic
    fun coerceAtLeast(seconds: Double): Double = seconds.coerceAtLeast(0.0)

    /** [value] form-encoded in UTF-8, for a tracking URL's query. */
    @JvmStatic
    fun urlEncode(value: String): String = java.net.URLEncoder.encode(value, "UTF-8")
}
