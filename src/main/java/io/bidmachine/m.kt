/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.m: the elapsed-seconds clamp of
 * the bid token and diagnostic durations. Only the members its callers use.
 */
package io.bidmachine

internal object m {
    /** [seconds], or 0 when negative (a clock set back). */
    @JvmStatic
    fun coerceAtLeast(seconds: Double): Double = seconds.coerceAtLeast(0.0)
}
