// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

public class PurchaseFlow extends Flow<PurchaseSuccessResult, PurchaseErrorResult, PurchaseFlow> {
    private final BillingService service;
    private final ItemDefinition item;

    PurchaseFlow(BillingService service, ItemDefinition item) {
        this.service = service;
        this.item = item;
    }

    public PurchaseFlow developerPayload(String payload) {
        return this;
    }

    /** A defined item's purchase starts, and the player cancels it: this store is never paid. */
    @Override
    protected void run() {
        if (!service.defines(item.getItemId())) {
            fail(new PurchaseErrorResult("No item " + item.getItemId() + " is defined."));
            return;
        }
        succeed(new PurchaseSuccessResult());
        service.cancelled(item);
    }

    @Override
    protected PurchaseErrorResult unavailable() {
        return new PurchaseErrorResult(ErrorResult.UNAVAILABLE);
    }
}
