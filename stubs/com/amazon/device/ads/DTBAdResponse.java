/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.device.ads;

/** A bid for a slot: its price point names the price bucket the bid falls in. */
public final class DTBAdResponse {
    private final String slotUuid;
    private final String pricePoint;

    DTBAdResponse(String slotUuid, String pricePoint) {
        this.slotUuid = slotUuid;
        this.pricePoint = pricePoint;
    }

    public String getSlotUuid() {
        return slotUuid;
    }

    /** A bid with the given price point. */
    public static DTBAdResponse create(String slotUuid, String pricePoint) {
        return new DTBAdResponse(slotUuid, pricePoint);
    }

    String pricePoint() {
        return pricePoint;
    }
}
