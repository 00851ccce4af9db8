/*
 * Implements IBilling with no billing behavior: the constructor keeps none of its arguments,
 * checkIfBillingIsAvailable reports false, each request, consume, update and lifecycle method
 * returns without acting, and each lookup returns null. Only initBuyIntent produces something: an
 * intent for binding the in-app billing service of one store app.
 */
package com.eldatec.libs.billing.cafebazaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldatec.libs.billing.BillingAnalytics;
import com.eldatec.libs.billing.BillingListener;
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider;
import com.eldatec.libs.billing.IBilling;
import com.eldatec.libs.billing.ProductInfo;
import com.eldatec.libs.billing.PurchaseInfo;
import com.eldatec.libs.billing.google.verifier.ReceiptVerifierServer;
import com.eldatec.libs.billing.internal.ConsumeOperation;

import java.util.List;
import java.util.Map;

public class CafeBazaarBilling implements IBilling {

    public CafeBazaarBilling(Context context, List<String> productIds, String publicKey,
                             BillingAnalytics analytics, BillingListener listener,
                             ReceiptVerifierServer serverVerifier, List<String> subscriptionSkusToValidate,
                             String tfgApiKey, CustomPlayerIdProvider customPlayerIdProvider,
                             boolean resetExpiredSubscriptionsAfterInit) {

    }

    public Intent initBuyIntent() {
        // The action string selects the store's in-app billing service.
        Intent marketIntent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which Android requires for bindService
        // from API 21; an implicit intent there throws IllegalArgumentException.
        marketIntent.setPackage("com.farsitel.bazaar");
        return marketIntent;
    }

    @Override
    public boolean checkIfBillingIsAvailable()  {
        // Callers that check availability first therefore never reach purchases through this
        // class.
        return false;
    }

    @Override
    public void requestPurchase(String productId, Activity activity) {

    }

    @Override
    public void requestPurchase(String productId, Activity activity, String payload,
                                Map<String, String> extraParams) {

    }

    @Override
    public void requestSubscription(String subscriptionId, Activity activity) {

    }

    @Override
    public void requestSubscription(String subscriptionId, Activity activity, String upgradeFrom,
                                    Map<String, String> extraParams, String[] skusToReplace) {

    }

    @Override
    public PurchaseInfo getPurchase(final String productId) {
        // Callers get null for any product id.
        return null;
    }

    @Override
    public void consumeProduct(ConsumeOperation consumeOperation) {

    }

    @Override
    public ProductInfo getProduct(String productId) {
        return null;
    }

    @Override
    public List<PurchaseInfo> getPurchases() {
        // Null rather than an empty list, so iterating the result directly throws
        // NullPointerException.
        return null;
    }

    @Override
    public List<ProductInfo> getProductsList() {
        // Also null rather than an empty list, with the same effect on callers that iterate it.
        return null;
    }

    @Override
    public void updatePurchasesList() {

    }

    @Override
    public void updateProductsList() {

    }

    @Override
    public void resetSubscriptionExpirations() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {

    }


}
