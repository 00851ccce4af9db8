/*
 * Abstracts adding and removing a child view, so YandexBanner goes through this rather than
 * calling ViewGroup directly.
 */
package com.brirarix.libs.ads.adnets.yandex

import android.view.View
import android.view.ViewGroup

internal interface ViewService {

    fun addViewToParent(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams)

    fun removeViewFromParent(parent: ViewGroup, child: View)

}
