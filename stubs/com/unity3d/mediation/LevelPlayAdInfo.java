/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The placeholder ad that fills every request: one network ("ironSource"), one cent a thousand
 * impressions, a fresh ad id and creative each time.
 */
public final class LevelPlayAdInfo {
    private static final AtomicInteger CREATIVES = new AtomicInteger();

    private final String adUnitId;
    private final String adFormat;
    private final String adId = UUID.randomUUID().toString();
    private final String creativeId = "placeholder-" + CREATIVES.incrementAndGet();

    public LevelPlayAdInfo(String adUnitId, String adFormat) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public String getAdId() { return adId; }
    public String getAdUnitId() { return adUnitId; }
    public String getAdUnitName() { return adUnitId; }
    public String getAdFormat() { return adFormat; }
    public String getAdNetwork() { return "ironSource"; }
    public String getInstanceName() { return "Bidding"; }
    public String getInstanceId() { return "0"; }
    public String getAuctionId() { return adId; }
    public String getCountry() { return "US"; }
    public String getAb() { return "A"; }
    public String getSegmentName() { return ""; }
    public double getRevenue() { return 0.01 / 1000.0; }
    public String getPrecision() { return "BID"; }
    public String getEncryptedCPM() { return ""; }
    public String getCreativeId() { return creativeId; }
}
