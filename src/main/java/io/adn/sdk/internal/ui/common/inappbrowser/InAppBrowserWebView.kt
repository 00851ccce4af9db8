/*
 * A JavaScript-enabled web view that sends navigation events to one listener, which it shares with
 * its client.
 */
package io.adn.sdk.internal.ui.common.inappbrowser

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

internal class InAppBrowserWebView(
    context: Context,
) : WebView(context) {

    private val webViewClientDelegate = InAppBrowserWebViewClient()

    private var eventListener: InAppBrowserEventListener? = null

    init {
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.mediaPlaybackRequiresUserGesture = false

        webViewClient = webViewClientDelegate
        webChromeClient = WebChromeClient()
    }

    fun setEventListener(listener: InAppBrowserEventListener) {
        this.eventListener = listener
        // The client emits most events, so it gets the same listener. Only LoadInitiated comes
        // from this class.
        webViewClientDelegate.eventListener = listener
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        eventListener?.onEvent(InAppBrowserEvent.LoadInitiated(url))
    }

    override fun destroy() {
        // Errors during teardown are swallowed. Swapping in a plain WebViewClient detaches the
        // delegate, so it gets no callbacks after stopLoading.
        runCatching {
            stopLoading()
            webViewClient = WebViewClient()
            removeAllViews()
            eventListener = null
            super.destroy()
        }
    }
}
