/*
 * Builds a target message lazily, chosen by kind: 0, 1 and 4 add a prefix, 2 and 3 return it bare,
 * 5 and 6 describe a download, and any other kind reports an active download.
 */
package io.bidmachine.rendering.internal.event

internal class TargetStringMessage(private val target: String, private val kind: Int) : Function0<String> {
    override fun invoke(): String = when (kind) {
        0 -> "target - $target"
        1 -> "target - $target"
        2 -> target
        3 -> target
        4 -> "target - $target"
        5 -> "Starting download $target"
        6 -> "Download success: $target"
        else -> "Active download detected: $target"
    }
}
