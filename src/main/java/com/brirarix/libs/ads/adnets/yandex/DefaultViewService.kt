/*
 * Attaches and detaches child views; when the child has no parent, removal is skipped and the call
 * does nothing.
 */
package com.brirarix.libs.ads.adnets.yandex

import android.view.View
import android.view.ViewGroup

internal class DefaultViewService : ViewService {

    override fun addViewToParent(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams) {
        parent.addView(child, params)
    }

    override fun removeViewFromParent(parent: ViewGroup, child: View) {
        if (child.parent != null) parent.removeView(child)
    }

}
