/*
 * Drives PurchasesUnityBridge, the JSON bridge Unity uses for purchases. The platform is built
 * from a config whose purchases block lists products and optionally stores. attach or
 * requestProducts starts the store, and results come back as nativeOn callbacks that await waits
 * for. The Play Store is swapped through BillingClient.setStore, and the Flexion channel through
 * FLX.channel. Teardown restores both and resets PurchasesInitializer, so each test sees the
 * default cancelling store and no channel. PaidPlayStore and await are shared with
 * BillingWrapperTest.
 */
package com.beltatia.platform_unity.services.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.UnpaidPlayStore;
import com.beltatia.platform.services.purchases.PurchasesImpl;
import com.beltatia.platform.services.purchases.PurchasesInitializer;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.flexionmobile.fdk.ChannelInfo;
import com.flexionmobile.fdk.FLX;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PurchasesUnityBridgeTest {
    /**
     * Two products of productType 0, alongside the analytics block that purchases need to build.
     */
    private static final String CONFIG = "{\"projectId\":\"demo\",\"analytics\":{},\"purchases\":{\"products\":"
            + "[{\"sku\":\"gems_100\",\"productType\":0},{\"sku\":\"gems_500\",\"productType\":0}]}}";

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void disposePlatform() {
        WildlifePlatformUnityBridge.dispose();
        BillingClient.setStore(UnpaidPlayStore.INSTANCE);
        // Clears the initializer's state through its module-mangled internal method, so the next
        // build initializes purchases anew.
        PurchasesInitializer.INSTANCE.reset$unity_android_plugin();
        // An empty channel undoes the Flexion channel one test sets.
        FLX.channel = new ChannelInfo("", Uri.EMPTY);
    }

    /** Idles the main looper until Unity has received [fragment], for twenty seconds at most. */
    public static void await(UnityOutput unity, String fragment) throws InterruptedException {
        // 400 rounds of 50 ms give the twenty seconds; each round idles first, so callbacks posted
        // from background threads reach Unity before the check.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (unity.text().contains(fragment)) {
                return;
            }
            Thread.sleep(50);
        }
        // The failure message includes Unity's whole output.
        fail("Unity never received " + fragment + " in:\n" + unity.text());
    }

    @Test
    public void theStoreInitializesListsProductsEndsAPurchaseUnpaidAndRestoresNothing() throws Exception {
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build(CONFIG));
        try (UnityOutput unity = new UnityOutput()) {
            PurchasesUnityBridge.enableCallbacks();
            assertEquals("{\"success\":true}", PurchasesUnityBridge.attach());
            await(unity, "PurchasesUnityBridge.nativeOnInitialized(\"{\"success\":true}\")");

            PurchasesUnityBridge.requestProducts();
            await(unity, "nativeOnProductsUpdated(\"{\"success\":true,\"value\":{\"products\":[{\"sku\":\"gems_100\"");
            assertTrue(PurchasesUnityBridge.readProductsList().contains("\"sku\":\"gems_500\""));
            // The country code reads US in this setup.
            assertEquals("US", PurchasesUnityBridge.readCountryCode());

            // buy answers success at once; the cancellation arrives later as a callback.
            assertEquals("{\"success\":true}", PurchasesUnityBridge.buy("{\"sku\":\"gems_100\"}"));
            await(unity, "nativeOnPurchaseFailed(\"{\"sku\":\"gems_100\",\"error\":{\"code\":\"USER_CANCELED\"");

            PurchasesUnityBridge.restorePurchases();
            await(unity, "nativeOnRestoreFinished(\"{\"success\":true,\"value\":{\"purchases\":[]}}\")");

            PurchasesUnityBridge.setDefaultCustomMetadata("{\"customMetadata\":{\"campaign\":\"spring\"}}");
            // The default metadata is returned for a payload request on gems_500, a product that
            // was never bought.
            assertEquals(Collections.singletonMap("campaign", "spring"), ((PurchasesImpl) WildlifePlatformUnityBridge.INSTANCE
                    .getPlatform().getPurchases()).getPayloads$unity_android_plugin().onPayloadRequested("gems_500"));
        }
    }

    @Test
    public void aFlexionStoreListsItsProductsEndsABuyCancelledAndAStripeDeepLinkReachesUnityAsPaid() throws Exception {
        // The channel is set before the build so that the platform sees the Flexion store and can
        // read its store URL.
        FLX.channel = new ChannelInfo("flexion", Uri.parse("https://store.example/game"));
        // Unity's config names the stores; an unknown name is left out.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{},"
                + "\"purchases\":{\"products\":[{\"sku\":\"gems_100\",\"productType\":0}],\"stores\":[\"FLEXION\",\"STRIPE\",\"PAYPAL\"]}}"));
        assertEquals("{\"success\":true,\"value\":{\"storeUrl\":\"https://store.example/game\"}}", PurchasesUnityBridge.readStoreUrl());
        try (UnityOutput unity = new UnityOutput()) {
            PurchasesUnityBridge.enableCallbacks();
            PurchasesUnityBridge.attach();
            await(unity, "PurchasesUnityBridge.nativeOnInitialized(\"{\"success\":true}\")");
            // Flexion products are listed with the sku as name and a $0.00 price.
            assertTrue(PurchasesUnityBridge.readProductsList().contains("{\"sku\":\"gems_100\",\"name\":\"gems_100\",\"price\":\"$0.00\""));
            PurchasesUnityBridge.buy("{\"sku\":\"gems_100\"}");
            await(unity, "nativeOnPurchaseFailed(\"{\"sku\":\"gems_100\",\"error\":{\"code\":\"USER_CANCELED\"");
            // A Stripe completion link with status=success is reported as a paid purchase whose
            // orderId is the transaction_id.
            PurchasesUnityBridge.onDeepLink("game://shop/stripe/purchases/completed?status=success&sku=gems_100&transaction_id=tx-1");
            await(unity, "nativeOnPaymentOk(\"{\"sku\":\"gems_100\",\"orderId\":\"tx-1\"");
        }
    }

    @Test
    public void aStripeBuyOpensTheCheckoutPageTheServerMadeForIt() throws Exception {
        BackendServer.start();
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{},"
                + "\"purchases\":{\"products\":[{\"sku\":\"gems_100\",\"productType\":0}],\"stores\":[\"NATIVE\",\"STRIPE\"]}}"));
        // The checkout names the player, whom Unity sets.
        IdentificationUnityBridge.setPlayer("{\"accountId\":\"player-1\",\"authenticationToken\":\"t\"}");
        try (UnityOutput unity = new UnityOutput()) {
            PurchasesUnityBridge.enableCallbacks();
            // storeType Stripe sends the buy to the Stripe checkout, which opens a page as a
            // started activity; the wait lasts up to twenty seconds.
            PurchasesUnityBridge.buy("{\"sku\":\"gems_100\",\"storeType\":\"Stripe\"}");
            Waiting.until(() -> shadowOf(UnityPlayer.currentActivity).peekNextStartedActivity() != null, 20_000);
            // Takes the text after the first "orderId":" in Unity's output, up to the next quote,
            // as the transaction id.
            String transaction = unity.text().split("\"orderId\":\"")[1].split("\"")[0];
            assertEquals("https://receipts-storage.example/checkout/stripe?sku=gems_100&transaction_id=" + transaction,
                    shadowOf(UnityPlayer.currentActivity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void anUnknownProductFailsAsNotLoaded() throws Exception {
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build(CONFIG));
        try (UnityOutput unity = new UnityOutput()) {
            PurchasesUnityBridge.enableCallbacks();
            PurchasesUnityBridge.requestProducts();
            await(unity, "nativeOnProductsUpdated");
            PurchasesUnityBridge.buy("{\"sku\":\"unknown_sku\"}");
            await(unity, "nativeOnPurchaseFailed(\"{\"sku\":\"unknown_sku\",\"error\":{\"code\":\"PRODUCT_NOT_LOADED\"");
        }
    }

    @Test
    public void purchasesNeedTheAnalyticsBlockAndAreAbsentWithoutTheirBlock() {
        // Purchases without an analytics block fail the whole build with FAILED_TO_INITIALIZE, and
        // the platform is disposed before the next build.
        String refused = WildlifePlatformUnityBridge.build(
                "{\"projectId\":\"demo\",\"purchases\":{\"products\":[{\"sku\":\"gems_100\",\"productType\":0}]}}");
        assertTrue(refused, refused.contains("\"code\":\"FAILED_TO_INITIALIZE\""));
        WildlifePlatformUnityBridge.dispose();

        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{}}"));
        // Without a purchases block there is no purchases service, and bridge calls answer
        // NOT_INITIALIZED.
        assertNull(WildlifePlatformUnityBridge.INSTANCE.getPlatform().getPurchases());
        assertTrue(PurchasesUnityBridge.requestProducts().contains("\"code\":\"NOT_INITIALIZED\""));
    }

    @Test
    public void aPaidPurchaseIsSentToTheReceiptVerifierWhoseSignatureTheGameRefuses() throws Exception {
        BackendServer.start();
        // The paid store makes the buy succeed, so the purchase goes on to the receipt verifier on
        // the local server.
        BillingClient.setStore(new PaidPlayStore());
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build(CONFIG));
        try (UnityOutput unity = new UnityOutput()) {
            PurchasesUnityBridge.enableCallbacks();
            PurchasesUnityBridge.requestProducts();
            await(unity, "nativeOnProductsUpdated");
            PurchasesUnityBridge.buy("{\"sku\":\"gems_100\"}");
            // The stand-in verifier answers, but it holds no key the game trusts: the receipt is refused.
            await(unity, "nativeOnPurchaseFailed(\"{\"sku\":\"gems_100\",\"error\":{\"code\":\"INVALID_RECEIPT\",\"message\":\"Signature did not match.\"}}\")");
        }
    }

    /** A store where the user pays for whatever they buy: only the tests set it. */
    public static final class PaidPlayStore implements PlayStore {
        @Override
        public Pair<BillingResult, List<Purchase>> purchase(List<ProductDetails> products) {
            // Only the first product is used, so at least one product must be passed.
            String productId = products.get(0).getProductId();
            String json = "{\"orderId\":\"GPA.0001\",\"packageName\":\"com.example.game\",\"productId\":\"" + productId
                    + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,"
                    + "\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":false}";
            return new Pair<>(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                    Collections.singletonList(new Purchase(json, "c2lnbmF0dXJl")));
        }

        @Override
        public List<Purchase> owned(String productType) {
            // Nothing is owned, so a restore against this store finds no purchases.
            return Collections.emptyList();
        }
    }
}
