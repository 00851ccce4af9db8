/*
 * A single shared function object that accepts any Throwable and does nothing with it.
 */
package com.brirarix.renderer.infrastructure.mraid

internal object NativeMraidWebViewRenderingErrorListener : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Unit
}
