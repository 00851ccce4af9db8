/*
 * Builds a rounded-rectangle outline with a small curved tick hanging below the bottom edge just
 * left of centre. Corner radius and tick height are given in dp and converted to pixels with the
 * supplied density each time an outline is requested.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

internal class BubbleShape(
    private val cornerRadiusDp: Float,
    private val tickHeightDp: Float,
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val corner = with(density) { cornerRadiusDp.dp.toPx() }
        val tick = with(density) { tickHeightDp.dp.toPx() }
        val cx = size.width / 2f
        val path = Path()
        // The Compose path and its Android view share one underlying path, so segments added
        // through either join the same contour. The Android view supplies arcTo with start and
        // sweep angles in degrees.
        val androidPath = path.asAndroidPath()
        androidPath.moveTo(corner, 0f)
        path.lineTo(size.width - corner, 0f)
        androidPath.arcTo(size.width - corner * 2, 0f, size.width, corner * 2, 270f, 90f, false)
        path.lineTo(size.width, size.height - corner)
        androidPath.arcTo(size.width - corner * 2, size.height - corner * 2, size.width, size.height, 0f, 90f, false)
        // The tick dips below size.height, outside the layout bounds. With width 200 and tick 10
        // px (cx 100), the edge runs to x 115, curves down to (95, height + 10), then returns to
        // (97, height).
        path.lineTo(cx + tick * 1.5f, size.height)
        path.cubicTo(cx + tick * 0.6f, size.height, cx, size.height + tick * 0.9f, cx - tick * 0.5f, size.height + tick)
        androidPath.quadTo(cx - tick * 0.4f, size.height + tick * 0.4f, cx - tick * 0.3f, size.height)
        path.lineTo(corner, size.height)
        androidPath.arcTo(0f, size.height - corner * 2, corner * 2, size.height, 90f, 90f, false)
        path.lineTo(0f, corner)
        androidPath.arcTo(0f, 0f, corner * 2, corner * 2, 180f, 90f, false)
        androidPath.close()
        return Outline.Generic(path)
    }
}
