/*
 * Builds a timing message for a target. Kind 0 shows the start time; any other kind computes
 * elapsed time when invoked.
 */
package io.bidmachine.rendering.internal.event

internal class TimedTargetMessage(
    private val target: String,
    private val startTimeMs: Long,
    private val kind: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            0 -> "target - $target, timeMs - $startTimeMs"
            else -> "$target took ${System.currentTimeMillis() - startTimeMs} ms"
        }
    }
}
