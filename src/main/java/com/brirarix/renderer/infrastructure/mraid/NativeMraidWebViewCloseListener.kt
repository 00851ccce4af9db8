/*
 * Adapts a no-argument callback into a function object that forwards every invocation.
 */
package com.brirarix.renderer.infrastructure.mraid

internal class NativeMraidWebViewCloseListener(
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        callback.invoke()
    }
}
