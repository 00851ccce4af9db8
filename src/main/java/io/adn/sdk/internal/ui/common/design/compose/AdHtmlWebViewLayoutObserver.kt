/*
 * Turns a composable's window bounds into MraidLayoutMetrics in density-independent units. When
 * these differ from the controller's stored metrics, it stores them and sends them over the MRAID
 * bridge.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl
import io.adn.sdk.internal.ui.common.mraid.MraidLayoutMetrics
import io.adn.sdk.internal.ui.common.mraid.RectValues

internal class AdHtmlWebViewLayoutObserver(
    private val controller: MraidControllerImpl,
    private val density: Float,
) : Function1<LayoutCoordinates, Unit> {
    public override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Window bounds converted from pixels to density-independent units
        val metrics: MraidLayoutMetrics = runCatching {
            val bounds: Rect = layoutCoordinates.boundsInWindow()
            // Conversion truncates toward zero. At density 2.5, a left of 101, top of 250, width
            // of 1080 and height of 500 pixels give 40, 100, 432 and 200.
            val windowLeft: Int = (bounds.left / density).toInt()
            val windowTop: Int = (bounds.top / density).toInt()
            val widthDp: Int = (bounds.width / density).toInt()
            val heightDp: Int = (bounds.height / density).toInt()
            // The local rect keeps the size at origin 0,0, and the window rect fills the other
            // three slots.
            val localRect: RectValues = RectValues(0, 0, widthDp, heightDp)
            val windowRect: RectValues = RectValues(windowLeft, windowTop, widthDp, heightDp)
            val containerRect: RectValues = windowRect
            MraidLayoutMetrics(localRect, windowRect, containerRect, windowRect)
        }.getOrDefault(MraidLayoutMetrics())
        // Equal metrics from repeated layout passes send nothing, and the new value is stored
        // before it is sent.
        if (controller.layoutMetrics != metrics) {
            controller.layoutMetrics = metrics
            controller.mraidBridge.sendLayoutMetrics(metrics)
        }
    }
}
