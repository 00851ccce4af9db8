/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();

    /** The class of the network's adapter: in the stand-in, the class that answers for the network. */
    default String getAdapterClassName() {
        return getClass().getName();
    }
}
