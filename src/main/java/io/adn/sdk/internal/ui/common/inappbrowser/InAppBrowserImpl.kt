/*
 * Wraps a web view as the publisher's in-app browser. Navigation calls go straight to the web
 * view, and this class registers itself as the web view's event listener. Each event is passed on
 * to the publisher listener, if one is set, and turned into a tracking event through the tracker,
 * which also keeps the page index and the last visited URL. Deep links go to the external link
 * navigator and are not loaded in the web view.
 */
package io.adn.sdk.internal.ui.common.inappbrowser

import android.view.View
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowser
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserRegistry
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserListener
import io.bidmachine.k

@Suppress("TooManyFunctions")
internal class InAppBrowserImpl(
    override val url: String,
    private val browserWebView: InAppBrowserWebView,
    private val browserTracker: InAppBrowserTracker,
    private val externalLinkNavigator: k.b,
) : AdnInAppBrowser, InAppBrowserEventListener {

    override val uuid: String = randomUUID()

    private var listener: AdnInAppBrowserListener? = null

    init {
        // The listener is set in init, so the LoadInitiated event from the first load() already
        // reaches onEvent.
        browserWebView.setEventListener(listener = this)
    }

    override val view: View
        get() = browserWebView

    override fun load() {
        browserWebView.loadUrl(url)
    }

    override fun reload() {
        browserWebView.reload()
    }

    override fun canGoBack(): Boolean = browserWebView.canGoBack()

    override fun canGoForward(): Boolean = browserWebView.canGoForward()

    override fun goBack() {
        browserWebView.goBack()
    }

    override fun goForward() {
        browserWebView.goForward()
    }

    override fun release() {
        // The listener is cleared first, so no publisher callback fires during teardown.
        // browser_closed reports the last URL recorded by LoadInitiated or PageHistoryUpdated.
        listener = null
        browserTracker.sendTrackingEvent(
            url = browserTracker.lastVisitedUrl,
            eventName = "browser_closed",
        )
        browserWebView.destroy()
        // A released browser leaves the registry the SDK saved it in when it opened it.
        AdnInAppBrowserRegistry.remove(uuid)
    }

    override fun setListener(listener: AdnInAppBrowserListener) {
        this.listener = listener
    }

    override fun onEvent(event: InAppBrowserEvent) {
        when (event) {
            is InAppBrowserEvent.DeepLinkRequested -> {
                externalLinkNavigator.openDeeplink(event.url)
            }
            is InAppBrowserEvent.LoadError -> {
                listener?.onPageError(event.url, event.error)
                browserTracker.sendTrackingEvent(event.url, "page_view_load_error")
            }
            is InAppBrowserEvent.LoadInitiated -> {
                browserTracker.sendTrackingEvent(event.url, "browser_started")
                browserTracker.lastVisitedUrl = event.url
            }
            is InAppBrowserEvent.PageHistoryUpdated -> {
                // History updates before the first finished load are ignored, so the first page
                // keeps index 0. The next navigation after that load sends page_changed with index
                // 1.
                if (browserTracker.isInitialPageLoaded) {
                    browserTracker.currentPageIndex++
                    browserTracker.sendTrackingEvent(event.url, "page_changed")
                    browserTracker.lastVisitedUrl = event.url
                }
            }
            is InAppBrowserEvent.PageLoadFinished -> {
                listener?.onPageFinished(event.url)
                // Only the first finished load sends browser_loaded. Later finishes reach only the
                // publisher listener.
                if (!browserTracker.isInitialPageLoaded) {
                    browserTracker.isInitialPageLoaded = true
                    browserTracker.sendTrackingEvent(
                        url = event.url,
                        eventName = "browser_loaded",
                    )
                }
            }
            is InAppBrowserEvent.PageLoadStarted -> {
                listener?.onPageStarted(event.url)
            }
        }
    }
}
