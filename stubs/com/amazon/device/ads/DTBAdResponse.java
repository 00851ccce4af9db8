/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.device.ads;

/** A bid for a slot: its price point names the price bucket the bid falls in. */
public final class DTBAdResponse {
    private final String pricePoint;

    DTBAdResponse(String pricePoint) {
        this.pricePoint = pricePoint;
    }

    /** A bid with the given price point. */
    public static DTBAdResponse create(String pricePoint) {
        return new DTBAdResponse(pricePoint);
    }

    String pricePoint() {
        return pricePoint;
    }
}
