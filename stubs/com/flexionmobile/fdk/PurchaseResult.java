// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

public class PurchaseResult {
    private final PurchaseResultCode resultCode;
    private final ItemDefinition itemDefinition;
    private final String description;
    private final Purchase purchase;

    public PurchaseResult(PurchaseResultCode resultCode, ItemDefinition itemDefinition, String description, Purchase purchase) {
        this.resultCode = resultCode;
        this.itemDefinition = itemDefinition;
        this.description = description;
        this.purchase = purchase;
    }

    public PurchaseResultCode getResultCode() { return resultCode; }
    public ItemDefinition getItemDefinition() { return itemDefinition; }
    public String getDescription() { return description; }
    public Purchase getPurchase() { return purchase; }

    public void finishTransaction() {
    }
}
