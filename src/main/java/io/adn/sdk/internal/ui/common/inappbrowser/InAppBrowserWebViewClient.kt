/*
 * Turns WebView client callbacks into browser events for its listener. A navigation state stops
 * repeated errors from being reported and keeps a failed load from being reported as finished. The
 * state is reset to Started at every page start. Deep links are sent to the listener instead of
 * being loaded.
 */
package io.adn.sdk.internal.ui.common.inappbrowser

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.adn.sdk.publisher.inappbrowser.AdnWebViewError
import io.bidmachine.m

@Suppress("OVERRIDE_DEPRECATION")
internal class InAppBrowserWebViewClient : WebViewClient() {

    var eventListener: InAppBrowserEventListener? = null
    private var currentNavigationState: NavigationState = NavigationState.None
    private var lastVisitedUrl: String? = null

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // When the request has no URL, the web view handles the navigation itself.
        val url = request?.url?.toString() ?: return false

        val urlInfo = m.analyzeUrl(url)
        // Invalid URLs are blocked: returning true cancels the navigation and no event is sent.
        if (!urlInfo.isValid) return true
        if (urlInfo.isDeeplink) {
            eventListener?.onEvent(InAppBrowserEvent.DeepLinkRequested(url))
            return true
        }
        return false
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)

        // Reloads and repeats of the last URL are skipped, so visiting A, A, B produces events for
        // A and B only.
        if ((lastVisitedUrl != url) && !isReload) {
            lastVisitedUrl = url
            eventListener?.onEvent(InAppBrowserEvent.PageHistoryUpdated(url))
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        currentNavigationState = NavigationState.Started
        eventListener?.onEvent(InAppBrowserEvent.PageLoadStarted(url))
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Only report once the page content has fully loaded
        if (currentNavigationState != NavigationState.Failed && view != null && view.progress == 100) {
            currentNavigationState = NavigationState.Loaded
            eventListener?.onEvent(InAppBrowserEvent.PageLoadFinished(url))
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Only the first error of a navigation is reported. Later errors return here until
        // onPageStarted clears Failed.
        @Suppress("DEPRECATION")
        if (currentNavigationState == NavigationState.Failed) return

        currentNavigationState = NavigationState.Failed
        eventListener?.onEvent(
            InAppBrowserEvent.LoadError(
                url = failingUrl,
                error = AdnWebViewError(
                    code = errorCode,
                    message = description,
                ),
            )
        )
    }

    /**
     * Only Failed is checked. The other states mark how far the navigation has progressed.
     */
    private enum class NavigationState {
        None,
        Started,
        Failed,
        Loaded,
    }
}
