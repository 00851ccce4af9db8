/*
 * Calls a no-argument listener and ignores every parameter the caller passes.
 */
package com.brirarix.libs.ads.core.domain.listeners

internal class SimpleCallback(val listener: () -> Unit) : Callback {
    override fun call(vararg params: Any?) = listener()
}
