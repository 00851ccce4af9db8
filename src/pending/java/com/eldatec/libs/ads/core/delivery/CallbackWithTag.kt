/*
 * Adapts a tag listener to Callback; requires at least one argument, passing its string form or
 * null.
 */
package com.eldatec.libs.ads.core.delivery

internal class CallbackWithTag(val listener: (String?) -> Unit) : Callback {
    override fun call(vararg params: Any?) {
        listener(params[0]?.toString())
    }
}
