/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdkSettings {
    private boolean muted;
    private final Map<String, String> extraParameters = new HashMap<>();

    /**
     * This and the two empty setters below store nothing, unlike MAX, which applies each setting.
     */
    public void setVerboseLogging(boolean verboseLogging) {
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setShouldFailAdDisplayIfDontKeepActivitiesIsEnabled(boolean value) {
    }

    public void setUserIdentifier(String userIdentifier) {
    }

    public synchronized void setExtraParameter(String key, String value) {
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    public synchronized Map<String, String> getExtraParameters() {
        return new HashMap<>(extraParameters);
    }
}
