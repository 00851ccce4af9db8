/*
 * Wraps a string callback as a function object that forwards each link unchanged.
 */
package com.brirarix.renderer.infrastructure.mraid

internal class NativeMraidWebViewClickListener(
    private val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(link: String) {
        callback.invoke(link)
    }
}
