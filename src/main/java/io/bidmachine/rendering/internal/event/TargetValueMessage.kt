/*
 * Formats a target and a value into one message; kind 0 leaves out the value label and every other
 * kind includes it.
 */
package io.bidmachine.rendering.internal.event

internal class TargetValueMessage(
    private val target: String,
    private val value: String,
    private val kind: Int
) : Function0<String> {
    override fun invoke(): String = when (kind) {
        0 -> "target - $target, $value"
        else -> "target - $target, value - $value"
    }
}
