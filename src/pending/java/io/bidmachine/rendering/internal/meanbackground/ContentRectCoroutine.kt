/*
 * Finds the bounding rectangle of content that differs from the background color inside a bitmap
 * region. Pixels are extracted once and shared by every scan. Top and bottom edges are searched in
 * parallel, then left and right edges in parallel, and the rectangle is built from the four
 * results. A missing edge, or content smaller than the minimum size, yields null.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Bitmap
import android.graphics.Rect

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class ContentRectCoroutine(
    private val sampler: ContentRectDetector,
    private val bitmap: Bitmap,
    private val rect: Rect
) {

    suspend fun run(scope: CoroutineScope): Rect? {
        // Requires a ContentRectDetector built for detection, because its context, extractor and
        // config are read here with casts.
        val context = sampler.contextOrRequest as CoroutineContext
        val pixels = (sampler.pixelsExtractorOrErrorHandler as ScaleStrategy).extractPixels(bitmap, rect)
        val hasAlpha = bitmap.hasAlpha()

        val verticalEdges = listOf(EdgeSide.Top, EdgeSide.Bottom)
            .map { edge ->
                scope.async(context) { EdgeScanCoroutine(sampler, edge, rect, pixels, hasAlpha).run() }
            }
            .awaitAll().filterNotNull()
        // awaitAll keeps list order, so once both edges are present index 0 is the top edge and
        // index 1 is the bottom edge.
        if (verticalEdges.size != 2) return null

        // Left and right edges are only searched between the found top and bottom edges
        val horizontalEdges = listOf(EdgeSide.Left, EdgeSide.Right)
            .map { edge ->
                scope.async(context) {
                    EdgeSearchCoroutine(sampler, edge, rect, pixels, hasAlpha, verticalEdges).run()
                }
            }
            .awaitAll().filterNotNull()
        if (horizontalEdges.size != 2) return null

        val config = sampler.configOrContinuation as MeanBackgroundConfig
        val minPx =
            config.samplingStrategy.a(rect.width(), rect.height(), 35)
        // Found edges are inclusive pixel positions, so right and bottom get +1 to match Rect's
        // exclusive bounds: content in columns 10..89 gives right 90 and width 80.
        val contentRect = Rect(
            horizontalEdges[0],
            verticalEdges[0],
            horizontalEdges[1] + 1,
            verticalEdges[1] + 1
        )
        // The minimum comes from samplingStrategy.a, given the rect size and 35; if either side of
        // the content is shorter than it, the result is null.
        return if (
            contentRect.width() < minPx
            || contentRect.height() < minPx
        ) null else contentRect

    }
}
