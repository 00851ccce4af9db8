package adsmanager.core.mediation.max

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import java.lang.ref.WeakReference

/**
 * Hides any view in the ad hierarchy whose decoded bitmap exceeds [maxBitmapBytes], before the
 * frame carrying those pixels is drawn.
 *
 * The guard samples right before each frame is drawn, so an oversized drawable is never rasterized
 * into a surface buffer.
 */
internal class OversizedBitmapGuard(
    private val adView: ViewGroup,
    private val isEnabled: () -> Boolean,
    private val maxBitmapBytes: Int = MAX_DRAWABLE_BITMAP_BYTES,
    private val onOversized: (foundBitmapBytes: Int) -> Unit
) : ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private var observer: ViewTreeObserver? = null

    /** Last view that was hidden for being oversized, so the callback fires once per view. */
    private var lastReported: WeakReference<View>? = null

    init {
        adView.addOnAttachStateChangeListener(this)
        // Attach callbacks only fire on later changes, so an already attached view is registered
        // here.
        if (adView.isAttachedToWindow) onViewAttachedToWindow(adView)
    }

    override fun onViewAttachedToWindow(v: View) {
        val observer = v.viewTreeObserver
        observer.addOnPreDrawListener(this)
        this@OversizedBitmapGuard.observer = observer
    }

    override fun onViewDetachedFromWindow(v: View) {
        // A ViewTreeObserver that is no longer alive throws when it is used, so only a live one is
        // touched.
        observer?.takeIf(ViewTreeObserver::isAlive)?.removeOnPreDrawListener(this)
        observer = null
    }

    fun release() {
        adView.removeOnAttachStateChangeListener(this)
        // Goes through the detach path so the pre-draw listener is removed as well.
        onViewDetachedFromWindow(adView)
    }

    override fun onPreDraw(): Boolean {
        // Returning true lets the frame draw unchanged.
        if (!isEnabled() || !adView.isShown) return true
        val oversized = findOversized(adView) ?: return true
        if (oversized.view === adView) {
            // The container itself stays visible; only its own oversized drawables are dropped.
            clearOversizedRootDrawables()
        } else {
            // INVISIBLE keeps the view's layout space, and findOversized skips non-VISIBLE views,
            // so this view is not found again on the next frame.
            oversized.view.visibility = View.INVISIBLE
        }
        // Repeated hits on the same view report once; a different view reports again.
        if (lastReported?.get() !== oversized.view) {
            lastReported = WeakReference(oversized.view)
            onOversized(oversized.bitmapBytes)
        }
        // Cancel this frame; the next one is drawn without the bitmap.
        return false
    }

    private fun findOversized(view: View): Holder? {
        if (view.visibility != View.VISIBLE) return null
        val found = largestBitmapBytes(view)
        // A parent is checked before its children, so the outermost oversized view in depth-first
        // order is returned.
        if (found > maxBitmapBytes) return Holder(view, found)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findOversized(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** Drops the root's own background/foreground when they are oversized. */
    private fun clearOversizedRootDrawables() {
        if (bitmapBytes(adView.background) > maxBitmapBytes) adView.background = null
        if (bitmapBytes(adView.foreground) > maxBitmapBytes) adView.foreground = null
    }

    class Holder(val view: View, val bitmapBytes: Int)

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, which is a 5120×5120 ARGB_8888 bitmap; that size is
     * allowed because the check is strictly greater than.
     */
    companion object {
        /** ~100 MiB. */
        const val MAX_DRAWABLE_BITMAP_BYTES = 100 * 1024 * 1024

        /** Decoded size of [drawable], 0 for non-bitmap drawables. */
        internal fun bitmapBytes(drawable: Drawable?): Int = when (drawable) {
            // Wrappers and containers recurse into their content; a container whose current
            // drawable is itself counts 0, which ends the recursion.
            null -> 0
            is BitmapDrawable -> drawable.bitmap?.takeIf { !it.isRecycled }?.byteCount ?: 0
            is LayerDrawable -> (0 until drawable.numberOfLayers).maxOfOrNull {
                // The largest layer counts, not the sum; with no layers the result is 0.
                bitmapBytes(drawable.getDrawable(it))
            } ?: 0

            is DrawableContainer -> drawable.current
                ?.takeIf { it !== drawable }
                ?.let(::bitmapBytes)
                ?: 0

            is DrawableWrapper -> bitmapBytes(drawable.drawable)
            else -> 0
        }

        /** Backgrounds, foregrounds and the image content, where measurable. */
        internal fun largestBitmapBytes(view: View): Int =
            maxOf(
                if (view is ImageView) bitmapBytes(view.drawable) else 0,
                bitmapBytes(view.background),
                bitmapBytes(view.foreground)
            )
    }
}
