/*
 * Checks the legacy purchases wrapper's Google and Flexion paths by the messages Unity receives
 * through UnityOutput. Before each test an activity becomes Unity's current one and
 * AnalyticsWrapper is initialized. Afterwards the wrapper's static instance and the analytics
 * instance are cleared. The Google test goes through loading products, the country code, a
 * canceled buy, a buy of an unknown SKU, a restore and the stored custom payload. The Flexion test
 * shows that a missing store disables purchases and later buys fail.
 */
package com.beltatia.platform_unity.services.purchases.legacy;

import static com.beltatia.platform_unity.services.purchases.PurchasesUnityBridgeTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper;
import com.beltatia.testing.UnityOutput;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LegacyUnityPurchasesWrapperTest {
    private Activity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The legacy wrapper gets analytics from AnalyticsWrapper here, with no platform build
        // anywhere in these tests.
        AnalyticsWrapper.Init(activity, false);
    }

    @After
    public void forget() {
        UnityPurchasesWrapper.INSTANCE.setInstance$unity_android_plugin(null);
        AnalyticsWrapper.instance = null;
    }

    @Test
    public void theGoogleStoreListsProductsEndsAPurchaseUnpaidAndAnswersUnity() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            // The second array names SKUs instead of giving a type per SKU, so the listed products
            // below carry no type field.
            UnityPurchasesWrapper.initWithGoogle(activity, new String[] {"gems_100", "no_ads"}, new String[] {"gems_100"},
                    new String[0], Collections.singletonMap("source", "test"), false, "device-1");
            await(unity, "[unity message] TFGBillingManagerBinding.onProductsUpdateFinished()");
            // Five fields per product, joined as in the newer wrapper but without the trailing
            // type.
            assertEquals("gems_100;gems_100;$0.00;USD;0.0|no_ads;no_ads;$0.00;USD;0.0", UnityPurchasesWrapper.getProductsList());
            assertEquals("US", UnityPurchasesWrapper.getCountryCode());

            UnityPurchasesWrapper.buyProduct(activity, "gems_100", "shop");
            // Legacy errors name their reason with a word such as USER_CANCELED where the newer
            // wrapper sends a number.
            await(unity, "TFGBillingManagerBinding.onPurchaseError(USER_CANCELED;User canceled the purchase of gems_100)");
            UnityPurchasesWrapper.buyProduct(activity, "unknown_sku", "shop");
            // A SKU missing from the initialized list fails as PRODUCT_NOT_LOADED, with its id in
            // the message.
            await(unity, "TFGBillingManagerBinding.onPurchaseError(PRODUCT_NOT_LOADED;Product unknown_sku not found)");

            UnityPurchasesWrapper.restorePurchases();
            // A restore with nothing bought still succeeds, with an empty RestoredPurchases array.
            await(unity, "TFGBillingManagerBinding.onPurchasesRestoreFinished({\"Success\":true,\"RestoredPurchases\":[]})");
            // The map given to initWithGoogle is kept as the custom payload under the "default"
            // key.
            assertEquals(Collections.singletonMap("source", "test"), PurchasesBuilderFactory.INSTANCE.getCustomPayload().get("default"));
        }
    }

    @Test
    public void withoutAFlexionStoreFlexionPurchasesAreDisabled() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            UnityPurchasesWrapper.initWithFlexion(activity, new String[] {"gems_100"}, false, "device-1");
            // Without a Flexion store, initialization ends by disabling purchases, so the buy
            // after it fails as FAILED with a not-initialized message.
            await(unity, "TFGBillingManagerBinding.onPurchasesDisabled(The Flexion store is not available.)");
            UnityPurchasesWrapper.buyProduct(activity, "gems_100", "shop");
            await(unity, "TFGBillingManagerBinding.onPurchaseError(FAILED;Flexion has not initialized yet.)");
            assertEquals("", UnityPurchasesWrapper.getStoreUrl());
        }
    }
}
