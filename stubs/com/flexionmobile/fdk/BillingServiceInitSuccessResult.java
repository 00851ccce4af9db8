// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import java.util.List;

public class BillingServiceInitSuccessResult {
    private final BillingService billingService;
    private final List<Item> items;
    private final List<PurchaseResult> purchases;

    public BillingServiceInitSuccessResult(BillingService billingService, List<Item> items, List<PurchaseResult> purchases) {
        this.billingService = billingService;
        this.items = items;
        this.purchases = purchases;
    }

    public BillingService getBillingService() { return billingService; }
    public List<Item> getItems() { return items; }
    public List<PurchaseResult> getPurchases() { return purchases; }
}
