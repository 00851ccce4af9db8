package adsmanager.core.internal

import adsmanager.core.api.HostedBannerFrame

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Hosting for native hosted banners: one reusable slot FrameLayout per placement
 * id directly in the activity's content root ([android.R.id.content]), sized and
 * positioned by the given frame. Slot creation is injectable.
 */
internal class HostedBannerSlots(
    private val newSlot: (Context) -> FrameLayout = { context -> FrameLayout(context) },
) {
    // Not synchronized and it holds views, so call it on the UI thread.
    private val slots = mutableMapOf<String, FrameLayout>()

    /** Places (or resizes) the slot for [placementId]; the caller fills its content. Null when the activity has no content root. */
    fun place(activity: Activity, placementId: String, frame: HostedBannerFrame): ViewGroup? {
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        // A slot created for another activity is replaced, and the old view is detached from its
        // parent.
        val slot = slots[placementId]?.takeIf { it.context === activity }
            ?: newSlot(activity).also { fresh ->
                slots.put(placementId, fresh)?.let { (it.parent as? ViewGroup)?.removeView(it) }
            }
        // A view can have only one parent, so detach it before adding it to this root.
        if (slot.parent !== root) {
            (slot.parent as? ViewGroup)?.removeView(slot)
            root.addView(slot)
        }
        // x and y become left and top margins measured from the content root's corner.
        slot.layoutParams = FrameLayout.LayoutParams(frame.width, frame.height).apply {
            width = frame.width
            height = frame.height
            leftMargin = frame.x
            topMargin = frame.y
        }
        return slot
    }

    fun remove(placementId: String) {
        // Detaches the view as well as forgetting it; unknown ids are ignored.
        slots.remove(placementId)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
