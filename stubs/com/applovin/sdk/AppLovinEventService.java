/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.sdk;

import java.util.Map;

/** Prints each tracked event, as the SDK would send it. */
public final class AppLovinEventService {
    public void trackEvent(String eventName, Map<String, String> parameters) {
        System.out.println("[applovin] event " + eventName + " " + parameters);
    }
}
