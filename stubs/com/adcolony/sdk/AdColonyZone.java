/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

/** A zone as a not-filled request reports it. */
public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
