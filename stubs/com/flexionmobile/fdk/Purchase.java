// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import java.util.Date;

public class Purchase {
    private final String orderId, purchaseJson, signature;
    private final Item item;
    private final Date purchaseTime;

    public Purchase(String orderId, String purchaseJson, String signature, Item item, Date purchaseTime) {
        this.orderId = orderId;
        this.purchaseJson = purchaseJson;
        this.signature = signature;
        this.item = item;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() { return orderId; }
    public String getPurchaseJson() { return purchaseJson; }
    public String getSignature() { return signature; }
    public Item getItem() { return item; }
    public Date getPurchaseTime() { return purchaseTime; }
}
