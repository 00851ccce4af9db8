/*
 * Checks the metadata that the customer support wrapper passes to the help SDK when help is
 * opened, by reading the printed trace of those calls. The first test captures System.out
 * directly. It expects a non-paying player, the player id and the value from a registered metadata
 * provider. The second test initializes analytics and billing first, so the ticket carries the
 * device advertising id and the paying flag set through the billing wrapper.
 */
package com.eldatec.libs.support.unity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.analytics.unity.AnalyticsWrapper;
import com.eldatec.libs.billing.unity.BillingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CustomerSupportWrapperTest {

    @Test
    public void helpOpensWithThePlayerAndTheGameMetadataAndANonPayingPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so every printed line reaches the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            CustomerSupportWrapper.Init(activity.getApplication(), activity, "help-api-key", "app-id-1", "player-42");
            // The provider is a supplier called when help opens; its 7 shows up in the output as
            // metadata={level=7}.
            CustomerSupportWrapper.RegisterTicketMetadataProvider("level", () -> 7);
            CustomerSupportWrapper.ShowHelp(activity, "settings");
        } finally {
            // Restored in finally so that a failing call does not leave standard output redirected
            // for later tests.
            System.setOut(original);
        }
        String text = out.toString();
        assertTrue(text, text.contains("Helpshift.install app-id-1@helpdesk.example"));
        assertTrue(text, text.contains("contactUs=AFTER_VIEWING_FAQS"));
        // With billing not initialized in this test, the player is reported as not paying.
        assertTrue(text, text.contains("paying_user=b:false"));
        assertTrue(text, text.contains("player_id=sl:player-42"));
        assertTrue(text, text.contains("metadata={level=7}"));
    }

    @Test
    public void aTicketAfterTheAnalyticsAndBillingInitCarriesTheDeviceAdvertisingIdAndAPayingPlayer() throws Exception {
        // The retriever keeps the advertising id in a static field. Clearing it makes this test
        // fetch the id again after analytics is initialized.
        Field adId = LegacyTopazInfoRetriever.class.getDeclaredField("advertisingId");
        adId.setAccessible(true);
        adId.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput out = new UnityOutput()) {
            AnalyticsWrapper.Init(activity, "flurry-key", false);
            // Waits up to 5000 ms, running the main thread, until analytics has an advertising id,
            // so the ticket built below can include it.
            Waiting.runMainUntil(5_000, () -> AnalyticsInfoRetriever.getAdvertisingId(activity) != null);
            BillingWrapper.Init(activity, "google-public-key", new String[] {"gems_100"}, new String[0], false);
            // The flag is set directly on the billing singleton; no purchase takes place.
            BillingWrapper.instance.setPayingUser(true);
            CustomerSupportWrapper.Init(activity.getApplication(), activity, "help-api-key", "app-id-1", "player-42");
            CustomerSupportWrapper.ShowHelp(activity, "settings");
            // The stand-in device reports the all-zero id.
            assertTrue(out.text(), out.text().contains("adid=sl:00000000-0000-0000-0000-000000000000"));
            assertTrue(out.text(), out.text().contains("paying_user=b:true"));
        } finally {
            // Cleared so that later tests do not see this test's paying user.
            BillingWrapper.instance = null;
        }
    }
}
