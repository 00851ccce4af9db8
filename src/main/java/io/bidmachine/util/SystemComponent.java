/*
 * Enum of three system component kinds, the type carried by ProcessUrlResult.
 */
package io.bidmachine.util;

public enum SystemComponent {
    Browser, EmbeddedBrowser, InlineInstall
}
