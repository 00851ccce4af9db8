/* Stand-in for AppLovin MAX (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The placeholder ad that fills every request: one network ("AppLovin"), paid the floor the request
 * carried (the "jC7Fp" extra parameter) or one cent a thousand when it carried none.
 */
final class PlaceholderAd implements MaxAd, MaxAdWaterfallInfo, MaxNetworkResponseInfo, MaxMediatedNetworkInfo {
    static final String FLOOR_PARAMETER = "jC7Fp";
    private static final AtomicInteger CREATIVES = new AtomicInteger();

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final String creativeId = "placeholder-" + CREATIVES.incrementAndGet();
    private final long latencyMillis;
    private String placement;

    PlaceholderAd(String adUnitId, MaxAdFormat format, Map<String, String> extraParameters, long latencyMillis) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.latencyMillis = latencyMillis;
        double floor = 0;
        try {
            String value = extraParameters.get(FLOOR_PARAMETER);
            floor = value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            // an unreadable floor is no floor
        }
        // eCPM in dollars a thousand impressions, revenue per impression
        this.revenue = (floor > 0 ? floor : 0.01) / 1000.0;
    }

    void setPlacement(String placement) {
        this.placement = placement;
    }

    @Override public String getAdUnitId() { return adUnitId; }
    @Override public MaxAdFormat getFormat() { return format; }
    /**
     * These are fixed values: one network named AppLovin, one bidding response, exact precision
     * and an empty credentials bundle, where MAX reports the real waterfall.
     */
    @Override public String getNetworkName() { return "AppLovin"; }
    @Override public String getNetworkPlacement() { return adUnitId; }
    @Override public String getPlacement() { return placement; }
    @Override public String getCreativeId() { return creativeId; }
    @Override public double getRevenue() { return revenue; }
    @Override public String getRevenuePrecision() { return "exact"; }
    @Override public String getDspName() { return null; }
    @Override public String getDspId() { return null; }
    @Override public AppLovinSdkUtils.Size getSize() { return format.getSize(); }
    @Override public MaxAdWaterfallInfo getWaterfall() { return this; }
    @Override public long getRequestLatencyMillis() { return latencyMillis; }

    @Override public String getName() { return "AppLovin"; }
    @Override public String getTestName() { return "control"; }
    @Override public long getLatencyMillis() { return latencyMillis; }
    @Override public List<MaxNetworkResponseInfo> getNetworkResponses() { return Collections.singletonList(this); }
    @Override public AdLoadState getAdLoadState() { return AdLoadState.AD_LOADED; }
    @Override public MaxMediatedNetworkInfo getMediatedNetwork() { return this; }
    @Override public MaxError getError() { return null; }
    @Override public boolean isBidding() { return true; }
    @Override public android.os.Bundle getCredentials() { return new android.os.Bundle(); }

    /** An error the stand-in reports, e.g. a show without a loaded ad. */
    static MaxError error(int code, String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
            @Override public int getMediatedNetworkErrorCode() { return 0; }
            @Override public String getMediatedNetworkErrorMessage() { return ""; }
            @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
        };
    }
}
