/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.media.InteractionType (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. Only the value io.adn names.
 */
package com.iab.omid.library.voodooio.adsession.media;

public enum InteractionType {
    CLICK
}
