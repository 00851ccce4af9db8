// Stand-in for the Singular SDK's ad revenue data (not on Maven Central): the platform, currency, revenue and
// ad type of one impression.
package com.singular.sdk;

public class SingularAdData {
    private final String adPlatform;
    private final String currency;
    private final double revenue;
    private String adType;

    public SingularAdData(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    public SingularAdData withAdType(String adType) {
        this.adType = adType;
        return this;
    }

    @Override
    public String toString() {
        return "{ad_platform=" + adPlatform + ", currency=" + currency + ", revenue=" + revenue + ", ad_type=" + adType + "}";
    }
}
