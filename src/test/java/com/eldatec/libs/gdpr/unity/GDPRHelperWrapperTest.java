/*
 * Checks the Unity GDPR wrapper's consent flow for one country inside GDPR and one outside, chosen
 * through the default locale. Before each test both the wrapper's static instance and the helper's
 * private singleton are cleared, so each Init builds a new helper. The locale is restored after
 * each test. Status is read both as an int through the wrapper and from the messages the wrapper
 * sends to Unity, which UnityOutput captures as text. In these tests 0 goes with consent still to
 * be asked, 1 with a country where it does not apply, and 2 with consent granted.
 */
package com.eldatec.libs.gdpr.unity;

import static com.beltatia.testing.Waiting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.testing.UnityOutput;
import com.eldatec.libs.gdpr.GDPRHelper;
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GDPRHelperWrapperTest {
    private final Locale original = Locale.getDefault();

    @Before
    public void freshHelper() throws Exception {
        GDPRHelperWrapper.instance = null;
        Field instance = GDPRHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    @Test
    public void inAGdprCountryConsentIsAskedThenResolvedWhenGranted() throws Exception {
        // Germany counts as a GDPR country here, so consent starts unresolved.
        Locale.setDefault(Locale.GERMANY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput unity = new UnityOutput()) {
            GDPRHelperWrapper.Init(activity);
            // The helper's first check is posted to the main thread from a thread of its own.
            until(() -> unity.text().contains("OnGDPRConsentStatusUpdated"), 20_000);

            assertTrue(GDPRHelperWrapper.userIsInGDPRCountry());
            assertTrue(GDPRHelperWrapper.shouldAskForConsent());
            // 0 before any answer, matching the status message sent to Unity below.
            assertEquals(0, GDPRHelperWrapper.getCurrentConsentStatus());
            assertTrue(unity.text(), unity.text().contains("[unity message] AndroidGDPRHelperBinding.OnGDPRConsentStatusUpdated(0)"));
            // No OnConsentResolved yet, because consent stays open until the user answers.
            assertFalse(unity.text().contains("OnConsentResolved"));
            // The game's own one-shot listeners: each removes itself once told whether to ask.
            List<Boolean> heard = new ArrayList<>();
            // Two listeners, each removing itself from inside its own callback while the helper is
            // still notifying. Both must still be told exactly once.
            for (int i = 0; i < 2; i++) {
                GDPRHelper.getInstance().addListener(new OnShouldAskForConsentListener() {
                    @Override
                    public void gdprConsentStatusUpdated(GDPRHelper.ConsentStatus consent) {
                    }

                    @Override
                    public void shouldAskForConsentUpdated(boolean shouldAsk) {
                        heard.add(shouldAsk);
                        GDPRHelper.getInstance().removeListener(this);
                    }
                });
            }

            // Listeners are expected to hear the grant before it returns, since the list is
            // checked right after with no wait.
            GDPRHelperWrapper.grantConsent();

            // Two false entries show that each listener heard once. A listener left registered, or
            // skipped during removal, would change the count.
            assertEquals(Arrays.asList(false, false), heard);

            assertEquals(2, GDPRHelperWrapper.getCurrentConsentStatus());
            assertFalse(GDPRHelperWrapper.shouldAskForConsent());
            String text = unity.text();
            assertTrue(text, text.contains("AndroidGDPRHelperBinding.OnConsentResolved(2)"));
            assertTrue(text, text.contains("AndroidGDPRHelperBinding.OnGDPRConsentStatusUpdated(2)"));
            assertTrue(text, text.contains("AndroidGDPRHelperBinding.OnShouldAskForConsentUpdated(false)"));
        }
        // The consent given is kept: a helper built again on the next start reads it.
        freshHelper();
        assertEquals(GDPRHelper.ConsentStatus.Granted, new GDPRHelper.Builder(activity).build().getCurrentConsent());
    }

    @Test
    public void outsideGdprCountriesConsentIsNotApplicableAndResolvedAtOnce() throws Exception {
        // The US is outside GDPR, so during Init consent resolves as not applicable without any
        // answer.
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (UnityOutput unity = new UnityOutput()) {
            GDPRHelperWrapper.Init(activity);
            // The callback answers while the helper is built; the status comes from its first check.
            until(() -> unity.text().contains("OnGDPRConsentStatusUpdated"), 20_000);

            assertFalse(GDPRHelperWrapper.userIsInGDPRCountry());
            assertFalse(GDPRHelperWrapper.shouldAskForConsent());
            // 1 is the not-applicable status, and it is also sent with OnConsentResolved straight
            // away.
            assertEquals(1, GDPRHelperWrapper.getCurrentConsentStatus());
            assertTrue(unity.text(), unity.text().contains("AndroidGDPRHelperBinding.OnConsentResolved(1)"));
            assertTrue(unity.text(), unity.text().contains("AndroidGDPRHelperBinding.OnGDPRConsentStatusUpdated(1)"));
        }
    }
}
