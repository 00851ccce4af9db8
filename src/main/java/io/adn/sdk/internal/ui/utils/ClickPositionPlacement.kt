/*
 * Acts as a Compose measure block: it measures one child with the incoming constraints, fills all
 * available space and places the child centered horizontally on the tap point. Both axes are
 * clamped so the child stays inside the padded edges.
 */
package io.adn.sdk.internal.ui.utils

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

import io.adn.sdk.internal.ui.common.model.ClickPosition

internal class ClickPositionPlacement(
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val clickPosition: ClickPosition,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ) =
        with(scope) {
            val placeable = measurable.measure(constraints)
            val horizontalPaddingPx = horizontalPadding.roundToPx()
            val verticalPaddingPx = verticalPadding.roundToPx()

            // This centers the child on the tap. For example, tap x 50 with width 200 gives -50,
            // which the first branch raises to the padding.
            val leftX = clickPosition.x - placeable.width / 2

            // Horizontal clamping: ensure the popup stays within the host bounds
            val clampedX = when {
                leftX < horizontalPaddingPx -> horizontalPaddingPx
                // With maxWidth 1000, padding 16 and width 200, tap x 950 gives 850 + 200 > 984,
                // so x becomes 784.
                leftX + placeable.width > constraints.maxWidth - horizontalPaddingPx ->
                    constraints.maxWidth - placeable.width - horizontalPaddingPx
                else -> leftX
            }

            // Vertical clamping: the lowest allowed top edge, never above the padding
            val maxY = (constraints.maxHeight - placeable.height - verticalPaddingPx).coerceAtLeast(verticalPaddingPx)

            // Default to position above the tap point, below it when there is no room above
            val aboveY = clickPosition.y - placeable.height
            // With maxHeight 800, height 100 and padding 16, tap y 50 gives aboveY -50, so the
            // child moves below the tap to y 50. Tap y 500 gives 400, within the cap of maxY 684.
            val clampedY = (if (aboveY < verticalPaddingPx) clickPosition.y else aboveY)
                .coerceIn(verticalPaddingPx, maxY)

            // The layout reports the full max size, so the bounds used for clamping are the
            // layout's own bounds.
            layout(
                width = constraints.maxWidth,
                height = constraints.maxHeight,
            ) {
                placeable.place(
                    x = clampedX,
                    y = clampedY
                )
            }
        }
}
