/*
 * Passes the first parameter as a string and the second to the listener, the second only if it is
 * a NativeAdView and otherwise null.
 */
package com.brirarix.libs.ads.core.domain.listeners

import com.brirarix.ads.NativeAdView

internal class NativeCallback(val listener: (String?, NativeAdView?) -> Unit) : Callback {
    override fun call(vararg params: Any?) =
        listener(
            params[0]?.toString(),
            params[1] as? NativeAdView
        )
}
