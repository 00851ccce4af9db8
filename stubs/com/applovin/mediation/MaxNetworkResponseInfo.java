/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    enum AdLoadState { AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD }

    AdLoadState getAdLoadState();
    MaxMediatedNetworkInfo getMediatedNetwork();
    MaxError getError();
    long getLatencyMillis();
    boolean isBidding();

    android.os.Bundle getCredentials();
}
