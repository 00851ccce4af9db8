package com.eldatec.libs.support.unity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class CustomerSupportWrapperTest {

    @Test
    public void helpOpensWithThePlayerAndTheGameMetadataAndANonPayingPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CustomerSupportWrapper.Init(activity.getApplication(), activity, "help-api-key", "app-id-1", "player-42");
            CustomerSupportWrapper.RegisterTicketMetadataProvider("level", () -> 7);
            CustomerSupportWrapper.ShowHelp(activity, "settings");
        } finally {
            System.setOut(original);
        }
        String text = out.toString();
        assertTrue(text, text.contains("Helpshift.install app-id-1@helpdesk.example"));
        assertTrue(text, text.contains("contactUs=AFTER_VIEWING_FAQS"));
        assertTrue(text, text.contains("paying_user=b:false"));
        assertTrue(text, text.contains("player_id=sl:player-42"));
        assertTrue(text, text.contains("metadata={level=7}"));
    }
}
