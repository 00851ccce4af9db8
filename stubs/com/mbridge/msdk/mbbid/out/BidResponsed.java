/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.mbbid.out;

/** A bid: its price and the token an ad loads from. */
public class BidResponsed {
    private final String price;
    private final String bidToken;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }
}
