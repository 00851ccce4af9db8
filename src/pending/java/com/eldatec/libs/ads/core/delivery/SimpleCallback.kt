/*
 * Adapts a no-argument lambda to Callback and ignores whatever parameters call receives.
 */
package com.eldatec.libs.ads.core.delivery

internal class SimpleCallback(val listener: () -> Unit) : Callback {
    override fun call(vararg params: Any?) {
        listener.invoke()
    }
}
