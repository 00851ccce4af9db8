/*
 * Checks the authentication bridge against the stub server, with a built and authenticated
 * platform for each test. Stored-account authentication and account switches are answered to Unity
 * as native calls. Each request carries a token that its completion call repeats, and completion
 * pulls that call's JSON argument out of UnityOutput's text. The current player is read through
 * IdentificationUnityBridge, so a test can compare it before and after a switch. Extra accounts
 * are created on the server directly over HTTP with OkHttp, as another device would create them.
 */
package com.beltatia.platform_unity.services.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.beltatia.testing.BuiltPlatform;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationUnityBridgeTest {

    @Before
    public void buildThePlatform() throws Exception {
        // The platform creates an account on the server by itself once built.
        BuiltPlatform.authenticated();
        // Both kinds of callback are turned on before any request, so completions and
        // account-update events are written out to Unity.
        AuthenticationUnityBridge.enableCallbacks();
        AuthenticationUnityBridge.enableEventCallbacks();
    }

    @After
    public void release() {
        // Releases the platform so the next test's authenticated() build starts from scratch.
        WildlifePlatformUnityBridge.dispose();
    }

    private static String playerId() {
        String player = IdentificationUnityBridge.getPlayerJson();
        // Empty player JSON gives an empty id instead of a parse error.
        return player.isEmpty() ? "" : JsonParser.parseString(player).getAsJsonObject().get("accountId").getAsString();
    }

    private static String completion(UnityOutput unity, long token) throws InterruptedException {
        String prefix = "AuthenticationUnityBridge.nativeOnAuthenticationCompleted(" + token + ", \"";
        // Waits up to 30 seconds for the completion that carries this token.
        Waiting.until(() -> unity.text().contains(prefix), 30_000);
        String text = unity.text();
        // Takes the text from just after the opening quote up to the first quote, parenthesis and
        // newline. For example, ...Completed(7, "{...}")\n yields {...}, so quotes inside the JSON
        // don't cut it short.
        int start = text.indexOf(prefix) + prefix.length();
        return text.substring(start, text.indexOf("\")\n", start));
    }

    @Test
    public void theStoredAccountAuthenticatesAgainstTheServer() throws Exception {
        String id = playerId();
        try (UnityOutput unity = new UnityOutput()) {
            AuthenticationUnityBridge.authenticateStoredAccount(7);

            JsonObject value = JsonParser.parseString(completion(unity, 7)).getAsJsonObject().getAsJsonObject("value");
            assertEquals(2, value.get("status").getAsInt());
            assertFalse(value.has("error"));
            assertEquals(id, value.getAsJsonObject("account").get("id").getAsString());
            // Authenticating also fires the current-account event that was enabled in setup.
            assertTrue(unity.text().contains("AuthenticationUnityBridge.nativeOnCurrentAccountUpdated("));
        }
    }

    @Test
    public void aSwitchToAnotherAccountOfTheServerProvesItWithItsToken() throws Exception {
        // The securityToken in the server's reply is what the switch must present.
        JsonObject account = createAccountOnTheServer("demo:staging", "second-player");
        try (UnityOutput unity = new UnityOutput()) {
            AuthenticationUnityBridge.switchToRemoteAccount("second-player", account.get("securityToken").getAsString(), 8);

            JsonObject value = JsonParser.parseString(completion(unity, 8)).getAsJsonObject().getAsJsonObject("value");
            assertFalse(String.valueOf(value.get("error")), value.has("error"));
            assertEquals("second-player", value.getAsJsonObject("account").get("id").getAsString());
        }
        // Once the switch has completed, the identification bridge reports the new player too.
        assertEquals("second-player", playerId());
    }

    @Test
    public void aSwitchTheServerRefusesComesBackAsItsError() throws Exception {
        createAccountOnTheServer("demo:staging", "third-player");
        String id = playerId();
        try (UnityOutput unity = new UnityOutput()) {
            // A token that the server did not issue for this account.
            AuthenticationUnityBridge.switchToRemoteAccount("third-player", "a-wrong-token", 9);

            JsonObject error = JsonParser.parseString(completion(unity, 9)).getAsJsonObject()
                    .getAsJsonObject("value").getAsJsonObject("error");
            // The error names the step that failed and carries the server's HTTP status, 401 here.
            assertEquals("switch", error.get("kind").getAsString());
            assertEquals(401, error.get("code").getAsInt());
        }
        // A refused switch leaves the current player unchanged.
        assertEquals(id, playerId());
        assertTrue(AuthenticationUnityBridge.readState(), AuthenticationUnityBridge.readState().contains("\"status\":2"));
    }

    /** An account the server holds, as another device would have created it. */
    private static JsonObject createAccountOnTheServer(String tenantId, String id) throws Exception {
        String body = "{\"tenantId\":\"" + tenantId + "\",\"id\":\"" + id + "\",\"accountData\":{}}";
        // callTimeout bounds the whole request, connection and body included, at 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url("https://auth.platform.example/accounts")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute()) {
            // Returns only the account object from the server's reply, which holds the id and the
            // securityToken; try-with-resources closes the response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("account");
        }
    }
}
