/*
 * Supplies the same prebuilt FrameLayout for every context, optionally first removing it from the
 * parent that currently holds it.
 */
package io.adn.sdk.internal.ui.common.design.compose

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

internal class AdHtmlWebViewViewFactory(
    private val view: FrameLayout,
    private val detachFromParent: Boolean,
) : Function1<Context, View> {
    public override fun invoke(context: Context): View {
        if (!detachFromParent) {
            return view
        }
        // A reused view may still be attached to a previous parent
        val target: View = view
        // A failure while removing is swallowed, and the view is returned regardless.
        runCatching {
            (target.parent as? ViewGroup)?.removeView(target)
        }
        return target
    }
}
