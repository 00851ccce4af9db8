/*
 * Drives the test-mode settings screen through Robolectric. The screen is opened with its launch
 * helper from a plain host activity, its switch and checkboxes are toggled, and the activity is
 * paused. The tests expect the settings helper to hold the new state only after that pause. The
 * helper is a process-wide singleton, so reset() clears it after each test, and one test's saved
 * state does not carry into the next.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.drabenex.xmediator.core.R;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TestModeConfigActivityTest {

    @After
    public void reset() {
        DeveloperSettingsHelper.INSTANCE.setTestModeEnabled(false);
        DeveloperSettingsHelper.INSTANCE.clearTestLoadParams();
    }

    /**
     * Launch is only checked to start an intent naming the screen's class; the screen is then
     * built from that same intent, so any extras launch added reach it.
     */
    private ActivityController<TestModeConfigActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestModeConfigActivity.Companion.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TestModeConfigActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TestModeConfigActivity.class, started).setup();
    }

    @Test
    public void turningTestModeOnAsksForARestartAndSavesThePresentErrorFormats() {
        ActivityController<TestModeConfigActivity> controller = open();
        TestModeConfigActivity screen = controller.get();
        TextView restart = screen.findViewById(R.id.textRestartRequired);
        // A fresh screen with test mode off shows no restart notice and no present-error header.
        assertEquals(View.GONE, restart.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.headerPresentError).getVisibility());

        ((Switch) screen.findViewById(R.id.switchTestMode)).setChecked(true);
        // Turning the switch on shows the restart notice with its enabled message and reveals the
        // header at once, before anything is saved.
        assertEquals(View.VISIBLE, restart.getVisibility());
        assertEquals(screen.getString(R.string.com_weldedor_string_test_mode_restart_required_message_enabled), restart.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.headerPresentError).getVisibility());
        // Clicking the header makes the ad-format container visible.
        screen.findViewById(R.id.headerPresentError).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.containerAdFormat).getVisibility());
        ((CheckBox) screen.findViewById(R.id.checkRewarded)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkAppOpen)).setChecked(true);
        // Pausing is what saves; the state assertions below hold only after it, together with a
        // toast carrying the enabled text.
        controller.pause();

        assertTrue(DeveloperSettingsHelper.INSTANCE.getTestModeEnabled());
        assertEquals(screen.getString(R.string.com_weldedor_string_test_mode_restart_required_enabled), ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = DeveloperSettingsHelper.INSTANCE.getTestLoadParams();
        // Checked formats are saved as one comma-joined string without spaces, and a code of 9999
        // is saved although the test never set one.
        assertEquals("rewarded,app_open", saved.get("present_error_ad_format"));
        assertEquals("9999", saved.get("present_error_code"));
        // Without the developer settings toggle no timing or load error is kept.
        assertFalse(saved.containsKey("load_time"));
        assertFalse(saved.containsKey("load_error_code"));
        // develop_mode is kept as the string false, not left out.
        assertEquals("false", saved.get("develop_mode"));
    }

    @Test
    public void reopenedScreenShowsTheSavedStateAndTurningTestModeOffDropsIt() {
        // Only the last four arguments carry values: the code, the message, false and the
        // interstitial format.
        DeveloperSettingsHelper.INSTANCE.setTestModeEnabled(true);
        DeveloperSettingsHelper.INSTANCE.saveTestLoadParams(null, null, null, null, null, null, null, null,
                null, null, 9999, "This is a test mode error", false, "interstitial");

        ActivityController<TestModeConfigActivity> controller = open();
        TestModeConfigActivity screen = controller.get();
        // On open the screen reflects the saved state: switch on, only interstitial checked,
        // container expanded, and no restart notice because nothing has changed yet.
        assertTrue(((Switch) screen.findViewById(R.id.switchTestMode)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkInterstitial)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkRewarded)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.containerAdFormat).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.textRestartRequired).getVisibility());

        ((Switch) screen.findViewById(R.id.switchTestMode)).setChecked(false);
        // Switching off hides both the header and the format container and swaps the notice to its
        // disabled message.
        assertEquals(View.GONE, screen.findViewById(R.id.headerPresentError).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.containerAdFormat).getVisibility());
        assertEquals(screen.getString(R.string.com_weldedor_string_test_mode_restart_required_message_disabled),
                ((TextView) screen.findViewById(R.id.textRestartRequired)).getText().toString());
        controller.pause();

        // After pause test mode is off and the whole map of saved parameters is empty, not only
        // the present-error entries.
        assertFalse(DeveloperSettingsHelper.INSTANCE.getTestModeEnabled());
        assertTrue(DeveloperSettingsHelper.INSTANCE.getTestLoadParams().isEmpty());
    }
}
