/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.sdk;

/** What the SDK learned at initialization: test mode and the device country. */
public final class AppLovinSdkConfiguration {
    private final boolean testMode;
    private final String countryCode;

    AppLovinSdkConfiguration(boolean testMode, String countryCode) {
        this.testMode = testMode;
        this.countryCode = countryCode;
    }

    /** Test mode: the initialization registered test devices. */
    public boolean isTestModeEnabled() {
        return testMode;
    }

    /** The device country, as the SDK reports it (lower case). */
    public String getCountryCode() {
        return countryCode;
    }
}
