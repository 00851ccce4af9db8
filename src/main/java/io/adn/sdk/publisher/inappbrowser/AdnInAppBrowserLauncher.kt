package io.adn.sdk.publisher.inappbrowser

/**
 * The publisher's way of opening an ad's destination inside the app: an [AdnInAppBrowser] to place, or a
 * deeplink of the app itself.
 */
public interface AdnInAppBrowserLauncher {
    public fun isInternalDeeplink(url: String): Boolean
    public fun openInternalDeeplink(url: String)
    public fun open(browser: AdnInAppBrowser)
}
