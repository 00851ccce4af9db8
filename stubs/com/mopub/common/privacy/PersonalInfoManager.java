/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.common.privacy;

/** Keeps the user's consent to personalized ads. */
public final class PersonalInfoManager {
    private volatile Boolean consent;

    public void grantConsent() {
        consent = true;
        System.out.println("[mopub] consent granted");
    }

    public void revokeConsent() {
        consent = false;
        System.out.println("[mopub] consent revoked");
    }
}
