/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.sdk;

/** What the SDK learned at initialization; the stand-in reports only whether consent applies. */
public final class AppLovinSdkConfiguration {
    private final boolean consentGiven;

    AppLovinSdkConfiguration(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }

    public boolean hasUserConsent() {
        return consentGiven;
    }
}
