package adsmanager.core.mediation.max

import adsmanager.core.api.LogLevel
import adsmanager.core.internal.MainThreadDelayedRunner
import adsmanager.core.utils.WildLogger

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.collections.ArrayDeque

/**
 * A [MaxAdView] that draws the snapshot held by [BannerRefreshSmoothing] while a refresh replaces
 * its ad content.
 *
 * All of the decision logic is in [BannerRefreshSmoothing]; this class only feeds it events and
 * makes sure the snapshot reaches the screen.
 */
@SuppressLint("ViewConstructor")
internal class SmoothingMaxAdView : MaxAdView, BannerRefreshSmoothing.SnapshotHost {

    constructor(adUnitId: String, adFormat: MaxAdFormat, context: Context, holdMs: Int) :
        super(adUnitId, adFormat, context) {
        bind(holdMs)
    }

    constructor(
        adUnitId: String,
        adFormat: MaxAdFormat,
        configuration: MaxAdViewConfiguration,
        holdMs: Int
    ) : super(adUnitId, adFormat, configuration) {
        bind(holdMs)
    }

    /**
     * Where the snapshot is drawn. [UNDER_AD] draws it right after the background child, beneath
     * the ad content; [OVER_AD] draws it over all children.
     */
    enum class SnapshotLayer { UNDER_AD, OVER_AD }

    private var smoothing: BannerRefreshSmoothing? = null

    /**
     * The view drawn as the background of the [MaxAdView], excluded from the snapshot and not
     * counted as ad content on removal.
     */
    private var backgroundChild: View? = null

    /** Reused snapshot buffer while the view's size stays the same. */
    private var reusableBitmap: Bitmap? = null

    /** Reused scratch row buffer for the transparency scan. */
    private var rowBuffer: IntArray? = null

    /** Draws the visible ad children, without the background child, into a reused buffer. */
    override fun capture(): Bitmap {
        // The buffer is reused only at the same size. A zero width or height makes createBitmap
        // throw.
        val bitmap =
            reusableBitmap
                ?.takeIf { it.width == width && it.height == height }
                ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { reusableBitmap = it }
        // The reused buffer still holds the previous capture.
        bitmap.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(bitmap)

        // Collect once: the same list drives both the view pass and the video scan.
        val adChildren =
            (0 until childCount)
                .map { getChildAt(it) }
                .filter { it !== backgroundChild && it.visibility == VISIBLE }

        // Draw each ad child at its own offset.
        for (child in adChildren) {
            // Restoring after each child keeps translations from adding up across children.
            val restoreCount = canvas.save()
            canvas.translate(child.left.toFloat(), child.top.toFloat())
            child.draw(canvas)
            canvas.restoreToCount(restoreCount)
        }

        // TextureView pixels are not part of the draw above, so they are copied separately.
        drawVideoSurfaces(canvas, adChildren)

        return bitmap
    }

    override val widthPx: Int get() = width

    override val heightPx: Int get() = height

    override val isShownOnScreen: Boolean get() = isShown

    /** Drops the reused buffer so the next capture allocates a fresh one. */
    override fun releaseBuffer() {
        // Capture returns this same object, so anything still holding an earlier result would see
        // it erased and redrawn by the next capture unless the buffer is dropped first.
        reusableBitmap = null
    }

    override fun isBlank(bitmap: Bitmap): Boolean {
        val row = rowBuffer?.takeIf { it.size == bitmap.width } ?: IntArray(bitmap.width).also {
            rowBuffer = it
        }
        return isFullyTransparent(bitmap, row)
    }

    override fun invalidateHost() = invalidate()

    /** Tells the smoothing that the ad is being destroyed. */
    fun markDestroying() {
        smoothing?.markDestroying()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Only transitions to hidden are forwarded.
        if (!isVisible) smoothing?.onHidden()
    }

    override fun onDetachedFromWindow() {
        // Called before super, so the smoothing runs while the view is still attached.
        smoothing?.onDetached()
        super.onDetachedFromWindow()
    }

    /**
     * During the super constructor, smoothing is still null, so views added there are not
     * reported.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        smoothing?.onChildAdded()
    }

    private fun bind(holdMs: Int) {
        // The first child at bind time is treated as the background.
        backgroundChild = getChildAt(0)
        smoothing = BannerRefreshSmoothing(
            this,
            holdMs,
            { Looper.myLooper() == Looper.getMainLooper() },
            MainThreadDelayedRunner
        )
    }

    /** Every removal path reports to the smoothing before the hierarchy changes. */
    override fun removeViewsInLayout(start: Int, count: Int) {
        // Reported before super so the children in the range can still be inspected.
        beforeRemoval(removesAdContent(start, count))
        super.removeViewsInLayout(start, count)
    }

    override fun removeViewInLayout(view: View?) {
        // A view that is not a child, or is the background child, does not count as ad content.
        beforeRemoval(view != null && view !== backgroundChild && indexOfChild(view) >= 0)
        super.removeViewInLayout(view)
    }

    override fun removeAllViewsInLayout() {
        beforeRemoval(removesAdContent(0, childCount))
        super.removeAllViewsInLayout()
    }

    override fun removeViews(start: Int, count: Int) {
        beforeRemoval(removesAdContent(start, count))
        super.removeViews(start, count)
    }

    override fun removeView(view: View?) {
        beforeRemoval(view != null && view !== backgroundChild && indexOfChild(view) >= 0)
        super.removeView(view)
    }

    override fun removeViewAt(index: Int) {
        beforeRemoval(removesAdContent(index, 1))
        super.removeViewAt(index)
    }

    override fun removeAllViews() {
        beforeRemoval(removesAdContent(0, childCount))
        super.removeAllViews()
    }

    /** Notifies the smoothing before views are removed. */
    private fun beforeRemoval(removesAdContent: Boolean) {
        smoothing?.beforeRemoval(removesAdContent)
    }

    /** True if any child in `[start, start + count)` is not the background child. */
    private fun removesAdContent(start: Int, count: Int): Boolean {
        // The range is clamped to the existing children. For example, start=2, count=10 with 4
        // children scans indices 2 and 3.
        val lastExclusive = minOf(start + count, childCount)
        for (i in maxOf(start, 0) until lastExclusive) {
            val child = getChildAt(i) ?: continue
            if (child !== backgroundChild) return true
        }
        return false
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val more = super.drawChild(canvas, child, drawingTime)
        // Drawing right after the background child places the snapshot beneath every later child.
        if (SNAPSHOT_LAYER == SnapshotLayer.UNDER_AD && child === backgroundChild) drawSnapshot(canvas)
        return more
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (SNAPSHOT_LAYER == SnapshotLayer.OVER_AD) drawSnapshot(canvas)
    }

    /** Stretches the stored snapshot over the whole view. */
    private fun drawSnapshot(canvas: Canvas) {
        val bitmap = smoothing?.snapshot?.takeIf { width > 0 && height > 0 } ?: return
        // The whole snapshot is scaled to the view, and filtered when the sizes differ.
        snapshotSource.set(0, 0, bitmap.width, bitmap.height)
        snapshotBounds.set(0, 0, width, height)
        canvas.drawBitmap(bitmap, snapshotSource, snapshotBounds, snapshotPaint)
    }

    /**
     * Walks for video views and copies their pixels into [canvas], at their locations relative
     * to the [MaxAdView].
     *
     * SurfaceViews are only counted.
     */
    private fun drawVideoSurfaces(canvas: Canvas, adChildren: List<View>) {
        // Both positions are in window coordinates, so their difference is the offset inside this
        // view. For example, origin (0,1200) and a texture at (40,1250) draw at (40,50).
        val origin = IntArray(2).also(::getLocationInWindow)
        val location = IntArray(2)
        var surfaceViews = 0
        var textureViews = 0

        val stack = ArrayDeque<View>()
        for (child in adChildren) stack.addLast(child)
        while (stack.isNotEmpty()) {
            when (val view = stack.removeLast()) {
                is SurfaceView -> if (view.visibility == VISIBLE) surfaceViews++
                is TextureView -> {
                    if (view.visibility != VISIBLE) continue
                    textureViews++
                    val frame = (if (view.isAvailable) view.bitmap else null) ?: continue
                    view.getLocationInWindow(location)
                    val left = location[0] - origin[0]
                    val top = location[1] - origin[1]
                    canvas.drawBitmap(
                        frame,
                        null,
                        Rect(left, top, left + view.width, top + view.height),
                        null
                    )
                    // This copy is used only for this draw.
                    frame.recycle()
                }

                is ViewGroup ->
                    if (view.visibility == VISIBLE) {
                        for (i in 0 until view.childCount) stack.addLast(view.getChildAt(i))
                    }
                else -> Unit
            }
        }

        // compareAndSet lets one instance log once per process. While debug logging is off, the
        // flag stays unset.
        if (surfaceViews + textureViews > 0 && WildLogger.isLoggable(LogLevel.DEBUG) &&
            videoViewsReported.compareAndSet(false, true)
        ) {
            WildLogger.log(
                "[Banner] refresh smoothing video views surface_views=$surfaceViews" +
                        " texture_views=$textureViews",
                LogLevel.DEBUG
            )
        }
    }

    /**
     * These are reused on every draw instead of being allocated per frame.
     */
    private val snapshotPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val snapshotSource = Rect()
    private val snapshotBounds = Rect()

    companion object {
        private val SNAPSHOT_LAYER = SnapshotLayer.UNDER_AD

        /** Whether the video view counts were already logged in this process. */
        internal val videoViewsReported = AtomicBoolean(false)

        /** True if every pixel of [bitmap] has zero alpha; [row] is scratch space one row wide. */
        internal fun isFullyTransparent(bitmap: Bitmap, row: IntArray): Boolean {
            for (y in 0 until bitmap.height) {
                // Reading one row at a time keeps scratch at width ints. For example, a 1080-wide
                // bitmap uses 1080 ints.
                bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
                // The scan stops at the first pixel with non-zero alpha. A zero-height bitmap
                // counts as transparent.
                for (pixel in row) if (Color.alpha(pixel) != 0) return false
            }
            return true
        }
    }
}
