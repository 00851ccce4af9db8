package io.adn.sdk.internal.ui.common.inappbrowser;

/**
 * Receives what happens in the in-app browser.
 */
public interface InAppBrowserEventListener {
    void onEvent(InAppBrowserEvent event);
}
