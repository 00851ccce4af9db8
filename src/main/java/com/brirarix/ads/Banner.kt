/*
 * Base banner layout that creates a core banner object from its own context, passing itself as the
 * host view.
 */
package com.brirarix.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.brirarix.libs.ads.core.domain.banner.Banner as CoreBanner

abstract class Banner : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Runs after either constructor's super call, so the context and this layout are ready when
     * the core banner is built.
     */
    val banner = CoreBanner(context, this)
}
