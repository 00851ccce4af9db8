package com.brirarix.renderer.infrastructure

import android.webkit.WebView

/**
 * Makes the WebView a renderer shows its creative in.
 */
interface WebViewBuilder {
    fun build(): WebView
}
