/*
 * Exercises the static Unity billing bridge end to end on Robolectric. The first two tests back
 * Google Play billing with an unpaid store and then a paid one, and the last test uses Amazon
 * billing. UnityOutput captures the messages sent to Unity as text, and the tests wait on that
 * text or on the wrapper's getters before asserting. Both the wrapper and BillingClient keep
 * static state (an instance and a store), so both are reset after every test. Product lists
 * separate entries with "|" and fields with ";".
 */
package com.eldatec.libs.billing.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.UnpaidPlayStore;
import com.beltatia.platform_unity.services.purchases.PurchasesUnityBridgeTest;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BillingWrapperTest {

    @After
    public void forget() {
        // Cleared so that no test starts with a wrapper that another test built.
        BillingWrapper.instance = null;
        BillingClient.setStore(UnpaidPlayStore.INSTANCE);
    }

    @Test
    public void googleBillingListsProductsOnceAndAPurchaseEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput out = new UnityOutput()) {
            BillingWrapper.Init(activity, "key", new String[]{"gems_100", "gems_500"}, new String[]{"vip_monthly"}, false);
            // Products load asynchronously and the list stays empty until the first query answers,
            // so the test polls for up to ten seconds.
            Waiting.until(() -> !BillingWrapper.GetProductsList().isEmpty(), 10_000);
            // The subscription follows the in-app products, in the order given to Init, and each
            // entry shows $0.00 USD.
            assertEquals("gems_100;gems_100;$0.00;USD;0|gems_500;gems_500;$0.00;USD;0|vip_monthly;vip_monthly;$0.00;USD;0",
                    BillingWrapper.GetProductsList());
            // The game asks for the products again, twice in a row: the list holds each product once
            BillingWrapper.UpdateProducts();
            BillingWrapper.UpdateProducts();
            // Three onProductsUpdateFinished(true) messages are expected: Init's own query plus
            // the two asked for. The unchanged list then shows that no entry was added twice.
            Waiting.until(() -> out.text().split("onProductsUpdateFinished\\(true\\)", -1).length - 1 == 3, 10_000);
            assertEquals("gems_100;gems_100;$0.00;USD;0|gems_500;gems_500;$0.00;USD;0|vip_monthly;vip_monthly;$0.00;USD;0",
                    BillingWrapper.GetProductsList());

            BillingWrapper.BuyProduct(activity, "gems_100", "shop", Collections.emptyMap());
            Waiting.until(() -> out.text().contains("onPurchaseFinished(gems_100"), 10_000);
            // A subscription Init named is loaded with the products, so its purchase flow runs (and ends unpaid).
            BillingWrapper.BuySubscription(activity, "vip_monthly", "shop", Collections.emptyMap());
            Waiting.until(() -> out.text().contains("onPurchaseFinished(vip_monthly"), 10_000);
            // A SKU that Init never named is expected to end FAILED rather than USER_CANCELED, as
            // asserted below.
            BillingWrapper.BuyProduct(activity, "unknown_sku", "shop", Collections.emptyMap());
            Waiting.until(() -> out.text().contains("onPurchaseFinished(unknown_sku"), 10_000);
            // The owned purchases asked for again: Init's query answered, then this one
            BillingWrapper.UpdatePurchases();
            // Waiting for a count of two makes sure this second query answered, not just Init's.
            Waiting.until(() -> out.text().split("onPurchasesUpdateFinished\\(true\\)", -1).length - 1 == 2, 10_000);

            String text = out.text();
            assertTrue(text, text.contains("TFGBillingManagerBinding.onBillingStarted(true)"));
            assertTrue(text, text.contains("TFGBillingManagerBinding.onProductsUpdateFinished(true)"));
            // The message carries the SKU, order id, token, a flag, a number and the result. A
            // purchase that ended unpaid has no order id or token, so both read null.
            assertTrue(text, text.contains("TFGBillingManagerBinding.onPurchaseFinished(gems_100;null;null;false;0;USER_CANCELED)"));
            assertTrue(text, text.contains("TFGBillingManagerBinding.onPurchaseFinished(vip_monthly;null;null;false;0;USER_CANCELED)"));
            assertTrue(text, text.contains("TFGBillingManagerBinding.onPurchaseFinished(unknown_sku;null;null;false;0;FAILED)"));
            // No purchase succeeded, so the user is not counted as paying and no purchase is kept
            // for gems_100.
            assertFalse(BillingWrapper.IsPayingUser());
            assertEquals(null, BillingWrapper.GetPurchase("gems_100"));
        }
    }

    @Test
    public void aPaidSubscriptionGoesToTheReceiptVerifierWhoseSignatureTheGameRefuses() throws Exception {
        // Started so the receipt verifier has a server to reach during the subscription purchase.
        BackendServer.start();
        // This store completes purchases, so the subscription reaches receipt verification instead
        // of ending unpaid.
        BillingClient.setStore(new PurchasesUnityBridgeTest.PaidPlayStore());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput out = new UnityOutput()) {
            BillingWrapper.Init(activity, "key", new String[]{"gems_100"}, new String[]{"vip_monthly"}, false);
            Waiting.until(() -> !BillingWrapper.GetProductsList().isEmpty(), 10_000);
            BillingWrapper.BuySubscription(activity, "vip_monthly", "shop", Collections.emptyMap());
            // The stand-in verifier answers, but it holds no key the game trusts: the receipt is refused.
            Waiting.until(() -> out.text().contains("onPurchaseFinished(vip_monthly"), 20_000);
            // The order id and token come from the paid store. RECEIPT_INVALID shows that
            // verification ran and refused the receipt, and so the user is not counted as paying.
            assertTrue(out.text(), out.text().contains(
                    "TFGBillingManagerBinding.onPurchaseFinished(vip_monthly;GPA.0001;token-vip_monthly;false;0;RECEIPT_INVALID)"));
            assertFalse(BillingWrapper.IsPayingUser());
        }
    }

    @Test
    public void amazonBillingListsProductsEndsAPurchaseUnpaidAndAnswersUnity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput out = new UnityOutput()) {
            // The subscription array is empty, so only the two in-app SKUs are involved.
            BillingWrapper.InitAmazon(activity, new String[]{"gems_100", "gems_500"}, new String[0], false);
            // Products are asked for explicitly after InitAmazon, and the test then waits for any
            // onProductsUpdateFinished message.
            BillingWrapper.UpdateProducts();
            Waiting.until(() -> out.text().contains("onProductsUpdateFinished("), 10_000);
            assertTrue(BillingWrapper.GetProduct("gems_100"), BillingWrapper.GetProduct("gems_100").startsWith("gems_100;"));
            assertTrue(BillingWrapper.GetProduct("gems_500"), BillingWrapper.GetProduct("gems_500").startsWith("gems_500;"));

            BillingWrapper.BuyProduct(activity, "gems_100", "shop", Collections.emptyMap());
            // A purchase the Amazon store leaves unpaid ends FAILED here, where Google's ends
            // USER_CANCELED in the first test.
            Waiting.until(() -> out.text().contains("onPurchaseFinished(gems_100"), 10_000);
            for (String message : new String[]{"onBillingStarted(true)", "onProductsUpdateFinished(true)",
                    "onPurchaseFinished(gems_100;null;null;false;0;FAILED)"}) {
                assertTrue(out.text(), out.text().contains("TFGBillingManagerBinding." + message));
            }
            assertFalse(BillingWrapper.IsPayingUser());
        }
    }
}
