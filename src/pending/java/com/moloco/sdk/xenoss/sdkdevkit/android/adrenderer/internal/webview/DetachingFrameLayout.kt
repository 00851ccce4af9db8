/*
 * A FrameLayout that, when it leaves the window, also removes its ViewHost child from that child's
 * ViewGroup parent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewHost

/** Removes [child] from its parent when this layout is detached. */
internal class DetachingFrameLayout(
    context: Context,
    private val child: ViewHost,
) : FrameLayout(context) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The cast requires the ViewHost to be a View; any other implementation throws
        // ClassCastException here.
        val childParent = (child as View).parent
        if (childParent is ViewGroup) {
            childParent.removeView(child)
        }
    }
}
