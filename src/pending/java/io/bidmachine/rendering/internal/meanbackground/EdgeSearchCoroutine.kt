/*
 * Finds a left or right edge, scanning only rows in the inclusive range from the first candidate
 * to the second, which are the found top and bottom edges.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Rect

internal class EdgeSearchCoroutine(
    private val sampler: ContentRectDetector,
    private val edge: EdgeSide,
    private val rect: Rect,
    private val pixels: IntArray,
    private val hasAlpha: Boolean,
    private val candidates: List<Int>
) {
    fun run() = sampler.findEdge(edge, rect, pixels, hasAlpha, candidates[0]..candidates[1])
}
