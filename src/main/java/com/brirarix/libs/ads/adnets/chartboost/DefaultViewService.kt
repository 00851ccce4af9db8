/*
 * Default ViewService that adds and removes the child directly on the given parent ViewGroup.
 */
package com.brirarix.libs.ads.adnets.chartboost

import android.view.View
import android.view.ViewGroup

class DefaultViewService : ViewService {

  override fun addViewToParent(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams) {
    parent.addView(child, params)
  }

  override fun removeViewFromParent(parent: ViewGroup, child: View) {
    // A child with no parent is skipped, so removing a banner that was never attached does
    // nothing.
    if (child.parent != null) {
      parent.removeView(child)
    }
  }
}
