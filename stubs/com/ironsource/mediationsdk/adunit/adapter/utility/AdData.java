/* Stand-in for ironSource's ad data of a mediated network's ad (an outside ad SDK, not rebuilt): only the member the ad-quality SDK reads. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

/** What the mediation hands a network's adapter for one ad: the server's data for it. */
public final class AdData {
    private final String serverData;

    public AdData(String serverData) {
        this.serverData = serverData;
    }

    public String getServerData() {
        return serverData;
    }
}
