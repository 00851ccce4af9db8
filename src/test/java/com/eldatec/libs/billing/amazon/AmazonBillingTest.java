/*
 * Drives the Amazon billing class against an in-memory AmazonStore set on PurchasingService, and
 * records every BillingListener callback as one line of text. Each test installs a store whose
 * purchase and owned answers it controls. It then builds AmazonBilling with a list of SKUs and a
 * Recorder, and compares the recorded lines with the expected sequence. After each test the store
 * is reset to the unpaid store, so a store set here does not reach other tests. One test turns an
 * owned receipt into a cancelled one between updates. The other asks for a second purchase from
 * inside the store's purchase call.
 */
package com.eldatec.libs.billing.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.device.iap.AmazonStore;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.UnpaidAmazonStore;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.beltatia.platform.services.purchases.ConsumeInfo;
import com.eldatec.libs.billing.BillingAnalytics;
import com.eldatec.libs.billing.BillingListener;
import com.eldatec.libs.billing.PurchaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class AmazonBillingTest {

    @After
    public void unpaidStore() {
        PurchasingService.setStore(UnpaidAmazonStore.INSTANCE);
    }

    @Test
    public void aReceiptCancelledAfterItWasOwnedIsReportedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The receipt is held in a one-element array because the anonymous store can only capture
        // effectively final locals. This lets it return whatever receipt the test puts in later.
        // The last argument is false here and true below.
        Receipt[] owned = {new Receipt("r-1", "vip", new Date(), false)};
        PurchasingService.setStore(new AmazonStore() {
            @Override public Pair<PurchaseResponse.RequestStatus, Receipt> purchase(String sku) {
                // No purchase is made in this test, so only owned() matters.
                return new Pair<>(PurchaseResponse.RequestStatus.FAILED, null);
            }
            @Override public List<Receipt> owned() { return Collections.singletonList(owned[0]); }
        });
        Recorder events = new Recorder();
        AmazonBilling billing = new AmazonBilling(activity, Collections.singletonList("vip"), new BillingAnalytics(null), events);

        billing.updatePurchasesList();
        // The first update lists the owned receipt as a purchase, with the receipt id as its order
        // id.
        assertEquals("r-1", billing.getPurchases().get(0).getOrderId());

        owned[0] = new Receipt("r-1", "vip", new Date(), true);
        // There are two updates after the change. The expected lines hold a single "cancel vip",
        // so the second update, which sees the same cancelled receipt, reports no new cancel.
        billing.updatePurchasesList();
        billing.updatePurchasesList();

        assertTrue(billing.getPurchases().isEmpty());
        // "started true" comes from construction. Each of the three updates then adds "purchases
        // true", and the cancel appears just before the second update's line.
        assertEquals(Arrays.asList("started true", "purchases true", "cancel vip", "purchases true", "purchases true"), events.lines);
    }

    @Test
    public void aPurchaseAskedForWhileAnotherIsInProgressIsTheOneRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder events = new Recorder();
        // An array again, so the store's purchase method can reach the billing object that is
        // built after the store is set.
        AmazonBilling[] billing = new AmazonBilling[1];
        PurchasingService.setStore(new AmazonStore() {
            @Override public Pair<PurchaseResponse.RequestStatus, Receipt> purchase(String sku) {
                // The player asks for a second product while the store still runs the first purchase.
                billing[0].requestPurchase("gems_500", activity, "shop", Collections.emptyMap());
                return new Pair<>(PurchaseResponse.RequestStatus.FAILED, null);
            }
            @Override public List<Receipt> owned() { return Collections.emptyList(); }
        });
        billing[0] = new AmazonBilling(activity, Arrays.asList("gems_100", "gems_500"), new BillingAnalytics(null), events);

        billing[0].requestPurchase("gems_100", activity, "shop", Collections.emptyMap());

        // The nested gems_500 request records its FAILED result first, before the outer gems_100
        // call records its own. No other line appears.
        assertEquals(Arrays.asList("started true", "purchase gems_500 FAILED", "purchase gems_100 FAILED"), events.lines);
    }

    /**
     * Turns each callback into a short line. onPurchaseFinished writes the SKU and the result's
     * string form, which is what the expected lists compare.
     */
    static class Recorder implements BillingListener {
        final List<String> lines = new ArrayList<>();
        @Override public void onBillingStarted(boolean success) { lines.add("started " + success); }
        @Override public void onProductsUpdateFinished(boolean success) { lines.add("products " + success); }
        @Override public void onPurchasesUpdateFinished(boolean success) { lines.add("purchases " + success); }
        @Override public void onPurchaseFinished(PurchaseInfo info, PurchaseResult result) { lines.add("purchase " + info.getSku() + " " + result); }
        @Override public void onConsumeFinished(ConsumeInfo info, boolean success) { lines.add("consume " + info.getProductId()); }
        @Override public void onCancelProduct(String productId) { lines.add("cancel " + productId); }
        @Override public void onRefundProduct(String productId) { lines.add("refund " + productId); }
        @Override public void onSubscriptionExpirationUpdated(PurchaseInfo info) { lines.add("expiration " + info.getSku()); }
        @Override public void onException(Exception e) { lines.add("exception " + e); }
    }
}
