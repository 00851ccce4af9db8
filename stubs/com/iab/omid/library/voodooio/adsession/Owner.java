/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.Owner (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. Only the values io.adn names.
 */
package com.iab.omid.library.voodooio.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
