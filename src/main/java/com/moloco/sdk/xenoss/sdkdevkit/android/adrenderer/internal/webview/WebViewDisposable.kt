/*
 * When a Compose disposable effect ends, removes the WebView from its current ViewGroup parent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

internal class WebViewDisposable(
    private val webView: WebView,
) : DisposableEffectResult {

    override fun dispose() {
        val webViewParent = webView.parent
        // A null parent or one that is not a ViewGroup is left untouched.
        if (webViewParent is ViewGroup) {
            webViewParent.removeView(webView)
        }
    }
}
