/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();
    MaxAdFormat getFormat();
    String getNetworkName();
    String getNetworkPlacement();
    String getPlacement();
    String getCreativeId();
    double getRevenue();
    String getRevenuePrecision();
    String getDspName();
    String getDspId();
    AppLovinSdkUtils.Size getSize();
    MaxAdWaterfallInfo getWaterfall();
    long getRequestLatencyMillis();
}
