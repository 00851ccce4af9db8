// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import java.util.Collections;
import java.util.List;

public class BillingServiceFlow extends Flow<BillingServiceInitSuccessResult, BillingServiceInitErrorResult, BillingServiceFlow> {
    private List<ItemDefinition> items = Collections.emptyList();
    private Callback<PurchaseResult> listener;

    public BillingServiceFlow itemDefinitions(List<ItemDefinition> items) {
        this.items = items;
        return this;
    }

    public BillingServiceFlow purchaseListener(Callback<PurchaseResult> listener) {
        this.listener = listener;
        return this;
    }

    /** The service holds an item for each definition and no purchases. */
    @Override
    protected void run() {
        BillingService service = new BillingService(listener);
        service.refreshItemDefinitions(items);
        succeed(new BillingServiceInitSuccessResult(service, service.items(), Collections.emptyList()));
    }

    @Override
    protected BillingServiceInitErrorResult unavailable() {
        return new BillingServiceInitErrorResult(ErrorResult.UNAVAILABLE);
    }
}
