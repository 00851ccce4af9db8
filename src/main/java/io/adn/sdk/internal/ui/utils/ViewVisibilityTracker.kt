package io.adn.sdk.internal.ui.utils

import android.graphics.Rect
import android.view.View

import io.adn.sdk.internal.common.model.Destroyable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Periodically measures which fraction of a view is visible on screen and reports changes.
 *
 * Notes:
 * - A view counts as hidden when it is not shown, fully transparent, has no parent view,
 *   or its global visible rect does not intersect its parent's.
 * - The visible fraction is the view's global visible area divided by its own size.
 */
internal class ViewVisibilityTracker : Destroyable {
    /**
     * Pause between checks in pollVisibility.
     */
    internal val intervalMs = 300L
    internal var trackedView: View? = null
    internal var onVisiblePercentChanged: ((visiblePercent: Float) -> Unit)? = null
    private var lastVisiblePercent: Float = 0f
    internal var visibilityJob: Job? = null
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    fun checkVisibility() {
        val trackedView = trackedView
        val percent = getVisiblePercentIfChanged(trackedView)
        // Listeners hear only about changes. lastVisiblePercent starts at 0f, so a view that
        // starts hidden reports nothing at first.
        if (percent == null || percent == lastVisiblePercent) return

        lastVisiblePercent = percent
        onVisiblePercentChanged?.invoke(percent)
    }

    /**
     * Returns the visible percent of [trackedView], or null when no view is tracked.
     */
    private fun getVisiblePercentIfChanged(trackedView: View?): Float? {
        if (trackedView == null) return null
        if (!trackedView.isShown || trackedView.alpha == 0f) {
            return 0f
        }

        // A view whose parent is not a View counts as fully hidden.
        val parent = trackedView.parent as? View ?: return 0f
        // The view is hidden unless its visible rect intersects its parent's.
        val parentRect = Rect().also { parent.getGlobalVisibleRect(it) }
        val trackedRect = Rect().also { trackedView.getGlobalVisibleRect(it) }
        if (!Rect.intersects(trackedRect, parentRect)) {
            return 0f
        }

        val viewRect = Rect()
        if (!trackedView.getGlobalVisibleRect(viewRect)) return 0f

        // The fraction uses the view's own width and height. A 200x100 view with 200x50 visible
        // gives 0.5.
        val baseArea = trackedView.width * trackedView.height
        if (baseArea == 0) return 0f

        // Compute the visible fraction of the original (unscaled) area.
        return (viewRect.width() * viewRect.height()).toFloat() / baseArea
    }

    override fun destroy() {
        visibilityJob?.cancel()
        visibilityJob = null

        // One last check before clearing, so the listener may get a final value.
        checkVisibility()

        trackedView = null
        onVisiblePercentChanged = null
        // After this the tracker's scope stays cancelled for good.
        scope.cancel()
    }
}
