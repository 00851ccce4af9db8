/*
 * Adds a vertical swipe-to-dismiss gesture to an element. Each drag moves the element down by a
 * remembered animated offset, clamped between zero and the container height in pixels. On release,
 * the dismiss callback runs if the offset is past the given fraction of the height. Otherwise the
 * element animates back to zero over 300 ms.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

fun Modifier.dragDismissable(
    dismissThresholdFraction: Float,
    onDismiss: () -> Unit,
    containerHeight: Dp
): Modifier = composed {
    // Zero is the resting position, and positive values push the element downward.
    val offsetY = remember { Animatable(0f) }

    val containerHeightPx = with(androidx.compose.ui.platform.LocalDensity.current) { containerHeight.toPx() }
    // For example, a 200 dp container at density 2 is 400 px, so a fraction of 0.5 gives a 200 px
    // threshold.
    val thresholdPx = containerHeightPx * dismissThresholdFraction

    val scope = rememberCoroutineScope()

    this
        .offset { IntOffset(0, offsetY.value.roundToInt()) }
        .pointerInput(Unit) {
            detectVerticalDragGestures(
                onVerticalDrag = { change, dragAmount ->
                    change.consume()
                    // Keep the offset between 0 and the container height
                    val newOffset = (offsetY.value + dragAmount)
                        .coerceIn(0f, containerHeightPx)
                    scope.launch { offsetY.snapTo(newOffset) }
                },
                onDragEnd = {
                    if (offsetY.value > thresholdPx) {
                        // The offset is not reset here, so the element stays at its dragged
                        // position when dismissed.
                        onDismiss()
                    } else {
                        scope.launch { offsetY.animateTo(0f, animationSpec = tween(300)) }
                    }
                },
            )
        }
}
