/*
 * Stand-in for the IAB Open Measurement SDK's entry com.iab.omid.library.voodooio.Omid (the SDK's bundled
 * OM SDK, not on Maven Central): activate(Context), which io.adn calls on SDK start, and isActive, which its sessions check. No measurement is
 * made; it keeps the application context it was activated with.
 */
package com.iab.omid.library.voodooio;

import android.content.Context;

public final class Omid {
    private static volatile Context activatedWith;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        activatedWith = context.getApplicationContext();
    }

    public static boolean isActive() {
        return activatedWith != null;
    }
}
