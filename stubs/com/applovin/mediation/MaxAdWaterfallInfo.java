/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();
    String getTestName();
    long getLatencyMillis();
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
