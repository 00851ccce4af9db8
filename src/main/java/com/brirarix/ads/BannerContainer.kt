/*
 * Deprecated concrete banner layout that only forwards both constructors to Banner, so it inherits
 * the core banner object unchanged.
 */
package com.brirarix.ads

import android.content.Context
import android.util.AttributeSet

@Deprecated(replaceWith = ReplaceWith("BriraRixBanner", "com.brirarix.ads"), message = "This class is going to be replaced by BriraRixBanner in a future release")
class BannerContainer : Banner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
