package io.adn.sdk.publisher.inappbrowser

/**
 * Page events of an in-app browser.
 */
public interface AdnInAppBrowserListener {
    public fun onPageStarted(url: String?)
    public fun onPageFinished(url: String?)
    public fun onPageError(url: String?, error: AdnWebViewError)
}
