/*
 * Exercises the older BillingWrapper entry point, which reports to Unity as messages on
 * TFGBillingManagerBinding. It runs against a Play Store swapped in through
 * BillingClient.setStore. By default a buy ends user-cancelled, while
 * PurchasesUnityBridgeTest.PaidPlayStore makes it paid. Setup sets the current activity and
 * initializes AnalyticsWrapper before any billing call. Teardown clears the wrapper's
 * BillingManager and the analytics instance and restores the unpaid store, so each test starts a
 * new billing. Waiting goes through PurchasesUnityBridgeTest.await, which idles the main looper
 * while polling Unity's output.
 */
package com.beltatia.platform_unity.services.purchases;

import static com.beltatia.platform_unity.services.purchases.PurchasesUnityBridgeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.UnpaidPlayStore;
import com.beltatia.platform.services.purchases.BillingManager;
import com.beltatia.platform.core.PlatformNetworking;
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BillingWrapperTest {
    private Activity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AnalyticsWrapper.Init(activity, false);
    }

    @After
    public void forget() {
        // The Kotlin internal setter carries the module name; null drops the BillingManager so
        // that the next init creates a new one.
        BillingWrapper.INSTANCE.setInstance$unity_android_plugin(null);
        AnalyticsWrapper.instance = null;
        BillingClient.setStore(UnpaidPlayStore.INSTANCE);
    }

    /**
     * Registers two products, with gems_100 also in the second list, and passes a one-entry
     * payload map and a device id.
     */
    private void init() {
        HashMap<String, String> payload = new HashMap<>();
        payload.put("source", "test");
        BillingWrapper.init(activity, new String[] {"gems_100", "no_ads"}, new String[] {"gems_100"}, new String[0],
                payload, false, "device-1");
    }

    @Test
    public void theGoogleBillingListsProductsEndsAPurchaseUnpaidAndAnswersUnity() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            init();
            await(unity, "[unity message] TFGBillingManagerBinding.onProductsUpdateFinished()");
            // Products are joined by | and each has five ;-separated fields; every price here
            // reads $0.00 USD.
            assertEquals("gems_100;gems_100;$0.00;USD;0.0|no_ads;no_ads;$0.00;USD;0.0", BillingWrapper.getProductsList());
            BillingWrapper.requestProducts();
            // Counts occurrences by splitting with limit -1, so a trailing match still counts;
            // text holding the marker twice splits into three pieces, giving 2.
            Waiting.until(() -> unity.text().split("onProductsUpdateFinished\\(\\)", -1).length - 1 == 2, 10_000);

            BillingWrapper.buyProduct(activity, "gems_100", "shop");
            await(unity, "TFGBillingManagerBinding.onPurchaseError(USER_CANCELED;User canceled the purchase of gems_100)");
            // An unknown sku fails with PRODUCT_NOT_LOADED, after the earlier gems_100 buy ended
            // with USER_CANCELED.
            BillingWrapper.buyProduct(activity, "unknown_sku", "shop");
            await(unity, "TFGBillingManagerBinding.onPurchaseError(PRODUCT_NOT_LOADED;Product unknown_sku not found)");

            BillingWrapper.restorePurchases();
            // With nothing owned, restore succeeds with an empty RestoredPurchases list.
            await(unity, "TFGBillingManagerBinding.onPurchasesRestoreFinished({\"Success\":true,\"RestoredPurchases\":[]})");
        }
    }

    @Test
    public void aSecondInitKeepsTheBillingAndLoadsItsNewProducts() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            init();
            await(unity, "TFGBillingManagerBinding.onProductsUpdateFinished()");
            BillingManager first = BillingWrapper.INSTANCE.getInstance$unity_android_plugin();
            // The second init names different products and is expected to keep the same
            // BillingManager, as assertSame checks below.
            BillingWrapper.init(activity, new String[] {"gems_500"}, new String[0], new String[0], new HashMap<>(),
                    false, "device-1");
            // The products load again on the billing's own thread.
            for (int i = 0; i < 400 && !BillingWrapper.getProductsList().startsWith("gems_500"); i++) {
                Thread.sleep(50);
            }
            assertEquals("gems_500;gems_500;$0.00;USD;0.0", BillingWrapper.getProductsList());
            assertSame(first, BillingWrapper.INSTANCE.getInstance$unity_android_plugin());
        }
    }

    @Test
    public void aPaidPurchaseIsRefusedAtTheSignatureCheckAndNeverReportedPaid() throws Exception {
        // Starts the local backend server that answers the receipt verification request.
        BackendServer.start();
        // The receipt verifier sends the player headers that the game hands the platform.
        PlatformNetworking.setPlatformHeaderFromJSON(
                "{\"Wildlife-Platform-Player-Id\":\"player-7\",\"Wildlife-Platform-Tenant-Id\":\"demo\"}");
        BillingClient.setStore(new PurchasesUnityBridgeTest.PaidPlayStore());
        try (UnityOutput unity = new UnityOutput()) {
            init();
            await(unity, "TFGBillingManagerBinding.onProductsUpdateFinished()");
            BillingWrapper.buyProduct(activity, "gems_100", "shop");
            // OnPaymentOk arrives first; only after it does the receipt check fail.
            await(unity, "TFGBillingManagerBinding.OnPaymentOk(gems_100;GPA.0001;0)");
            // The stand-in verifier answers, but it holds no key the game trusts: the receipt is refused.
            await(unity, "TFGBillingManagerBinding.onPurchaseError(RECEIPT_INVALID;Signature did not match.)");
            // The purchase must never be reported as successful anywhere in Unity's output.
            assertFalse(unity.text(), unity.text().contains("onPurchaseSuccess"));
        }
    }
}
