/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.AdEvents (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. A session's load and impression events, each sent once, on a started session.
 */
package com.iab.omid.library.voodooio.adsession;

public final class AdEvents {
    private final AdSession adSession;
    private boolean loaded;
    private boolean impression;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession.adEventsCreated) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        adSession.adEventsCreated = true;
        return new AdEvents(adSession);
    }

    public void loaded() {
        adSession.checkStarted();
        if (loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        loaded = true;
    }

    public void impressionOccurred() {
        adSession.checkStarted();
        if (impression) {
            throw new IllegalStateException("Impression event can only be sent once");
        }
        impression = true;
    }
}
