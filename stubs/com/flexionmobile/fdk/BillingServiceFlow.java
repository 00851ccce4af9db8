// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. No Flexion store is present, so every flow ends in its error callback.
package com.flexionmobile.fdk;

import java.util.List;

public class BillingServiceFlow extends Flow<BillingServiceInitSuccessResult, BillingServiceInitErrorResult, BillingServiceFlow> {
    public BillingServiceFlow itemDefinitions(List<ItemDefinition> items) {
        return this;
    }

    public BillingServiceFlow purchaseListener(Callback<PurchaseResult> listener) {
        return this;
    }

    @Override
    protected BillingServiceInitErrorResult unavailable() {
        return new BillingServiceInitErrorResult(ErrorResult.UNAVAILABLE);
    }
}
