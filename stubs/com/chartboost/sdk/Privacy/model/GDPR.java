/* Stand-in for the Chartboost SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.chartboost.sdk.Privacy.model;

/** The user's GDPR data-use consent handed to the SDK. */
public class GDPR {
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL,
        BEHAVIORAL
    }

    private final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    public GDPR_CONSENT getConsent() {
        return consent;
    }
}
