/*
 * Checks the static bridge Unity calls for Google sign-in. It must refuse calls before initialize,
 * and afterwards answer sign-in and sign-out only through the IGoogleSignInCallback it was given.
 * Sign-in answers asynchronously, so the test waits on the main looper with Waiting.runMainUntil
 * until the callback list grows. The Callback class turns each call into one line of text, so the
 * whole sequence can be compared in a single assertion.
 */
package com.beltatia.platform_unity.googlesignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.credentials.CredentialManager;
import androidx.credentials.GoogleAccount;

import com.beltatia.testing.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInUnityBridgeTest {

    /** What Unity's C# callback would receive, one line a call. */
    private static final class Callback implements IGoogleSignInCallback {
        /**
         * The wait conditions read this list while calls are added to it. A copy-on-write list
         * lets that happen without locking.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override public void OnSignInSuccess(String googleId, String jwtToken) { calls.add("signed in " + googleId); }
        @Override public void OnSignInFailure(String error) { calls.add("sign-in failed: " + error); }
        @Override public void OnSignOutSuccess() { calls.add("signed out"); }
        @Override public void OnSignOutFailure(String error) { calls.add("sign-out failed: " + error); }
    }

    @Test
    public void signInAndSignOutAnswerThroughUnitysCallback() throws Exception {
        // Before initialize nothing starts.
        assertFalse(GoogleSignInUnityBridge.signIn());
        assertFalse(GoogleSignInUnityBridge.signOut());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Callback callback = new Callback();
        // The web client id comes from the manifest's meta-data.
        assertTrue(GoogleSignInUnityBridge.initialize(activity, callback));
        assertTrue(GoogleSignInUnityBridge.isAvailable());
        assertTrue(GoogleSignInUnityBridge.signIn());
        // Waits up to 30 seconds, checking every 10 ms while running the main looper, until the
        // first sign-in answer arrives.
        Waiting.runMainUntil(30_000, Duration.ofMillis(10), () -> !callback.calls.isEmpty());
        // No wait follows sign-out, because its answer is already in the list when the assertion
        // below runs.
        assertTrue(GoogleSignInUnityBridge.signOut());

        // The credential stand-in has no Google account to offer.
        assertEquals(List.of("sign-in failed: No credentials available: No credentials available for 1 option(s)", "signed out"), callback.calls);
        assertFalse(GoogleSignInUnityBridge.isSignedIn());
        // The failed sign-in leaves no id token behind.
        assertNull(GoogleSignInUnityBridge.getIdToken());

        // With the device's Google account set, the sign-in answers its id.
        CredentialManager.setGoogleAccount(new GoogleAccount("1001", "ana@example.com", "Ana"));
        try {
            assertTrue(GoogleSignInUnityBridge.signIn());
            // The third entry follows the failed sign-in and the sign-out.
            Waiting.runMainUntil(30_000, Duration.ofMillis(10), () -> callback.calls.size() == 3);
        } finally {
            // The reset sits in finally, so the account does not carry into other tests even if
            // the wait fails.
            CredentialManager.setGoogleAccount(null);
        }
        assertEquals("signed in 1001", callback.calls.get(2));
        assertTrue(GoogleSignInUnityBridge.isSignedIn());
    }
}
