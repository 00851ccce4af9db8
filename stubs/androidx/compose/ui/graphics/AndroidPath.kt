/*
 * Stand-in for Compose UI's Android-only androidx.compose.ui.graphics.asAndroidPath: an android.graphics.Path
 * whose moveTo, arcTo, quadTo and close add to the same Compose Path, as the Android path behind a Compose Path
 * does on a device.
 */
package androidx.compose.ui.graphics

import androidx.compose.ui.geometry.Rect

fun Path.asAndroidPath(): android.graphics.Path = ComposePathHandle(this)

private class ComposePathHandle(private val path: Path) : android.graphics.Path() {
    override fun moveTo(x: Float, y: Float) = path.moveTo(x, y)

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) = path.quadraticTo(x1, y1, x2, y2)

    override fun arcTo(
        left: Float, top: Float, right: Float, bottom: Float,
        startAngle: Float, sweepAngle: Float, forceMoveTo: Boolean,
    ) = path.arcTo(Rect(left, top, right, bottom), startAngle, sweepAngle, forceMoveTo)

    override fun close() = path.close()
}
