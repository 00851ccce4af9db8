package io.adn.sdk.publisher.inappbrowser

import android.view.View

/**
 * An in-app browser showing one ad destination; the publisher places view and drives navigation.
 * release() must be called once it is closed.
 */
public interface AdnInAppBrowser {
    public val url: String
    public val uuid: String
    public val view: View

    public fun load()
    public fun reload()
    public fun canGoBack(): Boolean
    public fun canGoForward(): Boolean
    public fun goBack()
    public fun goForward()
    public fun release()
    public fun setListener(listener: AdnInAppBrowserListener)
}
