/*
 * Two operations that add a child view to a ViewGroup and remove it, used by ChartboostBanner.
 */
package com.brirarix.libs.ads.adnets.chartboost

import android.view.View
import android.view.ViewGroup

interface ViewService {
  fun addViewToParent(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams)

  /**
   * ChartboostBanner calls this both on destroy and before re-adding, and it catches any exception
   * it throws.
   */
  fun removeViewFromParent(parent: ViewGroup, child: View)
}
