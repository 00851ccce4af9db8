package com.example.uninstalltrackerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallTrackerInfoTest {

    /** Unity asks for the push token on one AndroidJavaObject and reads it back on another. */
    @Test
    public void tokenFetchedForTheSenderIsSharedByEveryInstance() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before any fetch there is no token.
        assertNull(new UninstallTrackerInfo().GetToken());

        String token = new UninstallTrackerInfo().GetToken(activity, "1234567890");

        assertTrue(token, token.contains("1234567890") && token.contains("FCM"));
        assertEquals(token, new UninstallTrackerInfo().GetToken());
        new UninstallTrackerInfo().SetToken("from-unity");
        assertEquals("from-unity", new UninstallTrackerInfo().GetToken());
    }
}
