/*
 * Locates where content starts on each side of a bitmap by comparing pixels with a background
 * color, and also turns network callbacks into the resumption of a suspended continuation. detect
 * runs ContentRectCoroutine in the stored context, and that coroutine calls back into findEdge
 * once per side through EdgeScanCoroutine and EdgeSearchCoroutine. The untyped fields are shared
 * by both roles and read with casts, so calling a method meant for the other role fails with a
 * cast error.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Bitmap
import android.graphics.Rect

import io.bidmachine.Adapters.ListenerAdapter
import io.bidmachine.rendering.internal.dispatchers.BackgroundDispatchers
import io.bidmachine.util.blueToRatio
import io.bidmachine.util.greenToRatio
import io.bidmachine.util.network.NetworkError
import io.bidmachine.util.network.NetworkRequest
import io.bidmachine.util.redToRatio

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.math.sqrt
import kotlin.ranges.IntProgression

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withContext

/**
 * Has two roles, chosen by the constructor: content rect detection (config, background color source,
 * pixels extractor, coroutine context) or a network listener that resumes a continuation
 * (continuation, success handler, error handler, request).
 */
internal class ContentRectDetector : NetworkRequest.Listener {

    /**
     * Read as MeanBackgroundConfig by ContentRectCoroutine for the minimum size, and as the
     * continuation to resume by onError and onSuccess.
     */
    @JvmField
    val configOrContinuation: Any?

    @JvmField
    val colorSourceOrSuccessHandler: Any?

    @JvmField
    val pixelsExtractorOrErrorHandler: Any?

    @JvmField
    var contextOrRequest: Any? = null

    constructor(
        coroutineContext: CoroutineContext,
        config: MeanBackgroundConfig,
        listener: ListenerAdapter?,
        pixelsExtractor: ScaleStrategy
    ) {
        configOrContinuation = config
        colorSourceOrSuccessHandler = listener
        pixelsExtractorOrErrorHandler = pixelsExtractor
        // Adding the background dispatcher replaces any dispatcher already in the given context,
        // so detect and all edge scans run on it.
        contextOrRequest = coroutineContext + BackgroundDispatchers.dispatcher()
    }

    /**
     * contextOrRequest is not set here and stays null unless it is assigned later; whichever
     * handler runs receives it as its first argument.
     */
    constructor(
        continuation: CancellableContinuation<*>,
        onSuccess: Function2<*, *, Any?>,
        onError: Function2<*, *, Any?>
    ) {
        configOrContinuation = continuation
        colorSourceOrSuccessHandler = onSuccess
        pixelsExtractorOrErrorHandler = onError
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: NetworkError?) {
        val continuation = configOrContinuation as CancellableContinuation<Any?>
        // A continuation that is no longer active, for example cancelled or already resumed, is
        // left alone, so a late callback does nothing.
        if (!continuation.isActive)
            return
        // The continuation resumes with whatever the error handler returns for the request and
        // error.
        continuation.resume((pixelsExtractorOrErrorHandler as Function2<Any?, Any?, Any?>).invoke(contextOrRequest, error))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val continuation = configOrContinuation as CancellableContinuation<Any?>
        if (!continuation.isActive)
            return
        // Resumes with the success handler's return value for the request and result.
        continuation.resume((colorSourceOrSuccessHandler as Function2<Any?, Any?, Any?>).invoke(contextOrRequest, result))
    }

    /**
     * Requires the detection constructor; scans the whole bitmap from (0,0) to its width and
     * height and returns null when an edge is missing or the content is too small.
     */
    suspend fun detect(bitmap: Bitmap): Rect? {
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val child = ContentRectCoroutine(this@ContentRectDetector, bitmap, rect)
        return withContext(contextOrRequest as CoroutineContext) { child.run(this) }
    }

    // Scans lines from the given edge inward; returns the first line holding a pixel that differs from the background
    fun findEdge(
        edge: EdgeSide,
        rect: Rect,
        pixels: IntArray,
        hasAlpha: Boolean,
        pixelRange: IntProgression?
    ): Int? {
        // The axis range walks lines from the edge inward and the span range walks along each
        // line; pixelRange narrows the span only for Left and Right, while Top and Bottom always
        // cover the full width.
        val (axisRange, spanRange) = when (edge) {
            EdgeSide.Left ->
                rect.left until rect.right to (pixelRange ?: (rect.top until rect.bottom))

            EdgeSide.Top ->
                (rect.top until rect.bottom) to (rect.left until rect.right)

            EdgeSide.Right ->
                rect.right - 1 downTo rect.left to (pixelRange ?: (rect.top until rect.bottom))

            EdgeSide.Bottom ->
                (rect.bottom - 1 downTo rect.top) to (rect.left until rect.right)
        }

        val width = rect.width()
        for (i in axisRange) {
            for (j in spanRange) {
                // For axis 1 (Left, Right) the line index is x; otherwise it is y.
                val (x, y) = if (edge.axis == 1) i to j else j to i
                // Pixels are row-major, relative to the rect's origin, with the rect width as
                // stride: in a 100-wide rect at (0,0), pixel (5,2) is index 205.
                val color = pixels[(x - rect.left) + (y - rect.top) * width]
                // Background color and tolerance come from the listener adapter's target, which
                // must be a BackgroundColorConfig.
                val backgroundColor = (colorSourceOrSuccessHandler as ListenerAdapter).target as BackgroundColorConfig
                if (isSignificantDifference(color, backgroundColor.backgroundColor, backgroundColor.tolerance))
                    // The returned value is an absolute coordinate: the outermost differing line
                    // as seen from this edge.
                    return i
            }
        }
        // Null when every scanned pixel is within tolerance, for example in a bitmap holding only
        // the background color.
        return null
    }

    /**
     * Uses the Euclidean distance of the red, green and blue ratios and ignores alpha: deltas of
     * 0.03, 0.04 and 0 give 0.05, which exceeds a tolerance of 0.04.
     */
    private fun isSignificantDifference(
        firstArgb: Int,
        secondArgb: Int,
        threshold: Float
    ): Boolean {
        val deltaRed = redToRatio(firstArgb) - redToRatio(secondArgb)
        val deltaGreen = greenToRatio(firstArgb) - greenToRatio(secondArgb)
        val deltaBlue = blueToRatio(firstArgb) - blueToRatio(secondArgb)
        val squaredDistance = deltaRed * deltaRed + deltaGreen * deltaGreen + deltaBlue * deltaBlue
        val distance = sqrt(squaredDistance)
        return distance > threshold
    }

}
