/*
 * Tests the account recovery bridge on a platform built with an accountRecovery block against the
 * stub backend. Asynchronous calls answer through native up-calls that carry the test's request
 * number, and UnityOutput captures them as text. awaitUpCall runs the main looper until the
 * expected text appears. A call that fails at once answers in its return value instead. The cases
 * are Play Games auto-association followed by recovery of the linked account after switching to a
 * new local one, Sign in with Google with no device account, and a provider user linked to no
 * account.
 */
package com.beltatia.platform_unity.services.accountrecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.platform.services.authentication.AuthenticationServiceInternal;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.authentication.AuthenticationUnityBridge;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryUnityBridgeTest {

    @Before
    public void startUnity() {
        BackendServer.start();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void disposePlatform() {
        // Releases the bridge registered under 1, the number each test passes to enableCallbacks,
        // and then the platform.
        AccountRecoveryUnityBridge.dispose(1);
        WildlifePlatformUnityBridge.dispose();
    }

    /** Lets the main looper run until Unity got this up-call (requests go out after authentication). */
    private static void awaitUpCall(UnityOutput unity, String upCall) throws InterruptedException {
        // Waits up to 30 seconds, checking every 10 ms. If the text never arrives, the assertion
        // below shows everything that was captured.
        Waiting.runMainUntil(30_000, Duration.ofMillis(10), () -> unity.text().contains(upCall));
        assertTrue("no " + upCall + " in " + unity.text(), unity.text().contains(upCall));
    }

    private static String accountId(String playerJson) {
        return JsonParser.parseString(playerJson).getAsJsonObject().get("accountId").getAsString();
    }

    @Test
    public void playGamesAssociatesOnItsOwnAndRecoversTheAccountThroughTheProvider() throws Exception {
        // enableAutoAssociation makes Play Games associate without any call from the test. Its
        // completion arrives as an up-call under number 1.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"accountRecovery\":"
                + "{\"googlePlayGamesWebClientId\":\"web-client\",\"enableAutoAssociation\":true}}"));
        try (UnityOutput unity = new UnityOutput()) {
            assertEquals("{\"success\":true}", AccountRecoveryUnityBridge.attach());
            // From here on, up-calls are delivered for this bridge. The auto-association
            // completion reuses this number 1.
            AccountRecoveryUnityBridge.enableCallbacks(1);
            awaitUpCall(unity, "nativeOnGooglePlayGamesAutoAssociationCompleted(1, \"{\"succeeded\":true,"
                    + "\"providers\":[{\"providerType\":1,\"userId\":\"g07000000000000000001\"}]}\")");
            assertTrue(AccountRecoveryUnityBridge.isAssociated("GooglePlayGames"));
            assertEquals("{\"userId\":\"g07000000000000000001\"}", AccountRecoveryUnityBridge.userId("GooglePlayGames"));
            assertTrue(AccountRecoveryUnityBridge.readServedProviderTypes().contains("\"GooglePlayGames\""));
            // 6 is the request number the completion up-call echoes back.
            AccountRecoveryUnityBridge.loadAssociatedProviders(6);
            awaitUpCall(unity, "nativeOnAccountRecoveryCompleted(6, \"{\"success\":true,\"value\":{\"completed\":true,\"providers\":[{\"providerType\":1,\"userId\":\"g07000000000000000001\"}]");
            // The player then starts over on a new account: the recovery brings the linked one back.
            String linked = IdentificationUnityBridge.getPlayerJson();
            // The switch completes asynchronously, so the next line waits until the new player is
            // current.
            AuthenticationUnityBridge.switchToLocalAccount("new-player", 5);
            Waiting.runMainUntil(30_000, Duration.ofMillis(10), () -> IdentificationUnityBridge.getPlayerJson().contains("\"new-player\""));

            AccountRecoveryUnityBridge.recoverAccount("GooglePlayGames", 2);
            awaitUpCall(unity, "nativeOnAccountRecoveryCompleted(2, \"{\"success\":true,\"value\":{\"completed\":true}}\")");
            // Recovery makes the account linked to the Play Games user current again.
            assertEquals(accountId(linked), accountId(IdentificationUnityBridge.getPlayerJson()));
            // Facebook has no SDK set up: its login fails at once, and the answer is the return value.
            assertTrue(AccountRecoveryUnityBridge.recoverAccount("Facebook", 3).contains(
                    "\"error\":{\"kind\":\"LoginWithProviderFailed\""));
            // An unknown provider name gets UNAVAILABLE in the return value.
            assertTrue(AccountRecoveryUnityBridge.recoverAccount("Pigeon", 4).contains("\"code\":\"UNAVAILABLE\""));
        }
    }

    @Test
    public void signInWithGoogleTakesTheWebClientIdTheUnityManifestNames() throws Exception {
        // The config names no Google Sign-In web client id: the manifest's meta-data gives it, so the
        // provider has a client and the login reaches Credential Manager (no account on this host).
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"accountRecovery\":{}}"));
        try (UnityOutput unity = new UnityOutput()) {
            AccountRecoveryUnityBridge.enableCallbacks(1);
            // The return value reports completed false. The real outcome arrives later in the
            // up-call for request 2.
            String answer = AccountRecoveryUnityBridge.login("SignInWithGoogle", 2);
            assertTrue(answer, answer.contains("\"completed\":false"));
            awaitUpCall(unity, "nativeOnAccountRecoveryCompleted(2, ");
            assertTrue(unity.text(), unity.text().contains("No credentials available"));
            assertTrue(unity.text(), unity.text().contains("\"kind\":\"FailedToLogin\""));
        }
    }

    @Test
    public void aProviderUserLinkedToNoAccountRecoversNothing() throws Exception {
        // Under this project id the Play Games user is linked to no account, as the NoAccountFound
        // error below shows.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"unlinked\",\"accountRecovery\":"
                + "{\"googlePlayGamesWebClientId\":\"web-client\"}}"));
        AuthenticationServiceInternal authentication =
                (AuthenticationServiceInternal) WildlifePlatformUnityBridge.INSTANCE.getPlatform().getAuthentication();
        // Recovery starts only after authentication has a current account.
        Waiting.runMainUntil(30_000, Duration.ofMillis(10), () -> authentication.loadCurrentAccount() != null);
        try (UnityOutput unity = new UnityOutput()) {
            AccountRecoveryUnityBridge.enableCallbacks(1);
            AccountRecoveryUnityBridge.recoverAccount("GooglePlayGames", 2);
            awaitUpCall(unity, "nativeOnAccountRecoveryCompleted(2, ");
            assertTrue(unity.text(), unity.text().contains("\"error\":{\"kind\":\"NoAccountFound\""));
        }
    }
}
