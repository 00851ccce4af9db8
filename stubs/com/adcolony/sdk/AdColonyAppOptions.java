/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/** App-wide options: privacy frameworks and their consent strings, keep-screen-on. */
public class AdColonyAppOptions {
    final Map<String, Boolean> privacyRequired = new HashMap<>();
    final Map<String, String> privacyConsent = new HashMap<>();
    boolean keepScreenOn;

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        privacyConsent.put(framework, consent);
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
