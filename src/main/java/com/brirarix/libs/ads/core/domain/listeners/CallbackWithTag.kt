/*
 * Passes the first raw parameter, as a string or null, to a one-argument listener.
 */
package com.brirarix.libs.ads.core.domain.listeners

internal class CallbackWithTag(val listener: (String?) -> Unit) : Callback {
    override fun call(vararg params: Any?) =
        listener(
            params[0]?.toString()
        )
}
