/*
 * Finds a single edge across the rect's full span, with no limit on the lines it covers, by
 * delegating to findEdge.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Rect

internal class EdgeScanCoroutine(
    private val sampler: ContentRectDetector,
    private val edge: EdgeSide,
    private val rect: Rect,
    private val pixels: IntArray,
    private val hasAlpha: Boolean
) {
    fun run() = sampler.findEdge(edge, rect, pixels, hasAlpha, null)
}
