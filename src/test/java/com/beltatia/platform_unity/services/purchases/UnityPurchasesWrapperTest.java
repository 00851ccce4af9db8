/*
 * Checks the newer purchases wrapper against the Google store as Unity drives it. The first test
 * builds the platform, loads products with a type per SKU, reads the product list and sends a
 * purchase. It then waits for the messages Unity receives through UnityOutput. The second test
 * shows that without a platform build, initializing and requesting products leave every answer
 * empty. A fresh activity becomes Unity's current activity before each test, and afterwards the
 * wrapper's static instance and the platform are cleared so no test inherits another's state.
 */
package com.beltatia.platform_unity.services.purchases;

import static com.beltatia.platform_unity.services.purchases.PurchasesUnityBridgeTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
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
public class UnityPurchasesWrapperTest {
    private Activity activity;

    @Before
    public void startUnity() {
        // The activity is fully set up so the wrapper's calls get a live activity through
        // UnityPlayer.currentActivity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void forget() {
        // initWithGoogle and build both leave static state, so clearing both here keeps each test
        // starting unbuilt.
        UnityPurchasesWrapper.INSTANCE.setInstance$unity_android_plugin(null);
        WildlifePlatformUnityBridge.dispose();
    }

    @Test
    public void theGoogleStoreListsTypedProductsEndsAPurchaseUnpaidAndAnswersUnity() throws Exception {
        // The platform must be built before initWithGoogle, or the product list stays empty as in
        // the second test.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{}}"));
        try (UnityOutput unity = new UnityOutput()) {
            // The int array gives each SKU's type by position (gems_100 gets 0, no_ads gets 1),
            // and that number comes back as the last field of each listed product.
            UnityPurchasesWrapper.initWithGoogle(activity, new String[] {"gems_100", "no_ads"}, new int[] {0, 1},
                    new String[0], Collections.singletonMap("source", "test"), false, "device-1");
            await(unity, "[unity message] TFGBillingManagerBinding.onProductsUpdateFinished()");
            // Products are joined with "|" and their fields with ";": id, id, price text,
            // currency, amount, then the type from initWithGoogle.
            assertEquals("gems_100;gems_100;$0.00;USD;0.0;0|no_ads;no_ads;$0.00;USD;0.0;1", UnityPurchasesWrapper.getProductsList());

            UnityPurchasesWrapper.buy(activity, "gems_100", "shop", null);
            // The purchase ends in error code 4 with a user-canceled message rather than a
            // receipt, and Unity hears it as onPurchaseError.
            await(unity, "TFGBillingManagerBinding.onPurchaseError(4;User canceled the purchase of gems_100)");
        }
    }

    @Test
    public void withoutIdentificationAndNetworkingNothingIsBuilt() {
        UnityPurchasesWrapper.initWithGoogle(activity, new String[] {"gems_100"}, new int[] {0},
                new String[0], Collections.emptyMap(), false, "device-1");
        // Asking for products again still loads nothing while no platform build exists.
        UnityPurchasesWrapper.requestProducts();
        // Unity gets empty strings, not null, for both the product list and the store URL.
        assertEquals("", UnityPurchasesWrapper.getProductsList());
        assertEquals("", UnityPurchasesWrapper.getStoreUrl());
    }
}
