/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

/** The reward an ad of a zone paid. */
public class AdColonyReward {
    private final String zoneId;
    private final boolean success;

    AdColonyReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean success() {
        return success;
    }
}
