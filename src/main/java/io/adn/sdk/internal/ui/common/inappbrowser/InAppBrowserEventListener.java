package io.adn.sdk.internal.ui.common.inappbrowser;

/**
 * Declares no methods, so any class may implement it.
 */
public interface InAppBrowserEventListener {
}
