/*
 * Events that the web view and its client report to the browser. Only LoadInitiated and
 * DeepLinkRequested always carry a URL, and LoadError also carries the web view's error.
 */
package io.adn.sdk.internal.ui.common.inappbrowser

import io.adn.sdk.publisher.inappbrowser.AdnWebViewError

internal sealed interface InAppBrowserEvent {
    data class PageLoadStarted(val url: String?) : InAppBrowserEvent

    data class PageHistoryUpdated(val url: String?) : InAppBrowserEvent

    data class PageLoadFinished(val url: String?) : InAppBrowserEvent

    data class LoadInitiated(val url: String) : InAppBrowserEvent

    data class LoadError(val url: String?, val error: AdnWebViewError) : InAppBrowserEvent

    data class DeepLinkRequested(val url: String) : InAppBrowserEvent
}
