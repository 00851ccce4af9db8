/*
 * Checks, under Robolectric, how the Unity analytics wrapper and the analytics util send events to
 * Flurry. A UnityOutput that each test opens and reads captures that traffic as text. Before each
 * test the GDPR helper's static singleton is cleared by reflection, so no consent carries over
 * from another test. After each test the default locale is restored, since the tests set it to
 * choose a country inside or outside GDPR. The first test runs Init twice and grants consent last,
 * and it expects the session to start only at that point. The second test counts one-time events
 * around a preference clear.
 */
package com.eldatec.libs.analytics.unity;

import static com.beltatia.testing.Waiting.runMainAfterWorkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.testing.UnityOutput;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.analytics_util.TFGAnalyticsUtil;
import com.eldatec.libs.gdpr.GDPRHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsWrapperTest {
    private final Locale original = Locale.getDefault();

    @Before
    public void freshGdprHelper() throws Exception {
        // Clearing the static field named instance keeps a helper left by an earlier test, with
        // its locale and consent, out of this one.
        Field instance = GDPRHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    @Test
    public void eventsReachFlurryAndItsSessionWaitsForGdprConsent() throws Exception {
        // France is treated as a GDPR country here, so the Flurry session has to wait for consent.
        Locale.setDefault(Locale.FRANCE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput out = new UnityOutput()) {
            AnalyticsWrapper.Init(activity, "flurry-key", false);
            // Lets the work that Init handed to other threads, and posted back to the main thread,
            // run before the event is sent.
            runMainAfterWorkers();
            AnalyticsManager.getInstance().sendEvent("level_up", Collections.singletonMap("level", "3"));

            // The event reaches Flurry before consent, but the session start does not. out.text()
            // is passed as the message so a failure shows the captured output.
            assertTrue(out.text(), out.text().contains("FlurryAgent.logEvent level_up {level=3}"));
            assertFalse(out.text().contains("FlurryAgent.onStartSession"));
            // Unity initializes the analytics again (its activity made again): the manager it replaces hears no more.
            AnalyticsWrapper.Init(activity, "flurry-key", false);
            runMainAfterWorkers();

            // Consent is granted through the helper singleton, and this is what should start the
            // session asserted below.
            GDPRHelper.getInstance().grantConsent();

            String text = out.text();
            assertTrue(text, text.contains("FlurryAgent.build flurry-key"));
            assertTrue(text, text.contains("FlurryAgent.onStartSession"));
            // Splitting with limit -1 keeps trailing empty strings, so the number of pieces minus
            // one counts the matches. One logged consent event gives 2 pieces. A replaced manager
            // still listening would log it again and give 3.
            assertEquals(text, 1, text.split("FlurryAgent.logEvent UserDataConsent \\{type=AdvertisingIDForTargetedAds}", -1).length - 1);
        }
    }

    @Test
    public void aOneTimeEventIsSentOnceUntilTheUtilClearsItsPreferencesAndANullNameNever() throws Exception {
        // The US is treated as outside GDPR, so the util's session can start without consent.
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is built directly rather than through a wrapper, and handed to the util's
        // builder chain.
        GDPRHelper gdpr = new GDPRHelper.Builder(activity).build();
        try (UnityOutput out = new UnityOutput()) {
            TFGAnalyticsUtil util = TFGAnalyticsUtil.init(activity, gdpr).withFlurry("util-key").finishInit();
            util.startSession(activity);

            // sendEventOnce returns true when it sends, and false when the name is already
            // recorded as sent.
            assertTrue(util.sendEventOnce("tutorial_done", null));
            assertFalse(util.sendEventOnce("tutorial_done", null));
            // A null name has to log nothing. The last assertion checks that no "logEvent null"
            // line appears.
            util.sendEvent(null);
            // The QA util clears the analytics preferences, where the sent one-time events are kept.
            util.clearInstancePreferences();
            assertTrue(util.sendEventOnce("tutorial_done", null));

            String text = out.text();
            assertTrue(text, text.contains("FlurryAgent.onStartSession"));
            // Two sends are expected: the first call and the one after the clear. The refused
            // repeat adds none.
            assertEquals(2, text.split("FlurryAgent.logEvent tutorial_done", -1).length - 1);
            assertFalse(text, text.contains("FlurryAgent.logEvent null"));
        }
    }
}
