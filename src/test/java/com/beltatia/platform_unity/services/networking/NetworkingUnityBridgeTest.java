/*
 * Sends requests through the networking bridge as Unity does and reads the callbacks printed to
 * Unity. Each test starts from a platform BuiltPlatform has authenticated, with networking
 * callbacks enabled. The send helper hands the request JSON and an optional UTF-8 body to
 * sendRequest, then waits for that token's completion. Some tests go to the backend and check
 * attempt and completion callbacks and the player token header. Others switch to the stub
 * transport with a declared response and inspect each recorded attempt's URL and headers. Platform
 * headers set by Unity are also added and removed by name.
 */
package com.beltatia.platform_unity.services.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.beltatia.testing.BuiltPlatform;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkingUnityBridgeTest {

    @Before
    public void buildThePlatform() throws Exception {
        // The platform creates an account on the server by itself once built.
        BuiltPlatform.authenticated();
        // Callbacks are enabled once the platform exists, so every test's requests are reported to
        // Unity.
        NetworkingUnityBridge.enableCallbacks();
    }

    @After
    public void release() {
        NetworkingUnityBridge.dispose();
        WildlifePlatformUnityBridge.dispose();
    }

    private static void send(UnityOutput unity, long token, String requestJson, String body) throws InterruptedException {
        // A null body is passed on as a null byte array, which is what the GET requests use.
        NetworkingUnityBridge.sendRequest(token, requestJson, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        // Only the completion is awaited; attempt callbacks are printed before it.
        Waiting.until(() -> unity.text().contains("nativeOnRequestCompleted(" + token + ","), 30_000);
    }

    @Test
    public void aRequestReachesTheServerWithItsAttemptAndCompletionUpCalls() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            // The first request carries a full account body and is expected to create the account,
            // answered with 201.
            send(unity, 11, "{\"method\":\"POST\",\"url\":\"https://auth.platform.example/accounts\"}",
                    "{\"tenantId\":\"demo:staging\",\"id\":\"networking-player\",\"accountData\":{}}");
            // This body has only the tenant, so the server refuses it with 400.
            send(unity, 12, "{\"method\":\"POST\",\"url\":\"https://auth.platform.example/accounts\"}", "{\"tenantId\":\"demo:staging\"}");

            String text = unity.text();
            // Attempts are numbered from 1.
            assertTrue(text.contains("NetworkingUnityBridge.nativeOnAttemptWillSend(11, 1)"));
            assertTrue(text.contains("NetworkingUnityBridge.nativeOnAttemptDidFinish(11, \"{\"number\":1,"));
            assertTrue(text.contains("NetworkingUnityBridge.nativeOnRequestCompleted(11, 201, <"));
            // A refusal in the 400 range is answered after one attempt, not retried.
            assertTrue(text.contains("\"statusCode\":400,\"isTimeout\":false"));
            assertTrue(text.contains("\"willRetry\":false"));
            assertTrue(text.contains("NetworkingUnityBridge.nativeOnRequestCompleted(12, 400, <"));
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
            // matches: one attempt gives two pieces, so 1.
            assertEquals(1, text.split("nativeOnAttemptWillSend\\(12,", -1).length - 1);
        }
    }

    @Test
    public void platformHeadersCarryThePlayersTokenToPlatformHosts() throws Exception {
        // The id of the player already authenticated in setup is used to fetch its own account.
        String playerId = JsonParser.parseString(IdentificationUnityBridge.getPlayerJson()).getAsJsonObject().get("accountId").getAsString();
        String fetch = "{\"method\":\"GET\",\"url\":\"https://auth.platform.example/accounts/" + playerId + "\","
                + "\"queryParameters\":[{\"name\":\"tenantId\",\"values\":[\"demo:staging\"]}]}";
        try (UnityOutput unity = new UnityOutput()) {
            send(unity, 13, fetch, null);

            // A 200 shows the platform host accepted the player token added by the platform
            // headers.
            assertTrue(unity.text().contains("nativeOnRequestCompleted(13, 200, <"));
        }
    }

    @Test
    public void aPlatformHeaderUnitySetIsRemovedByItsName() {
        NetworkingUnityBridge.setPlatformHeaders("[{\"name\":\"X-Game-Build\",\"value\":\"42\"}]");
        // Headers are returned as a JSON array of name and value objects, the same shape they are
        // set in.
        assertTrue(NetworkingUnityBridge.getPlatformHeaders().contains("\"name\":\"X-Game-Build\""));

        NetworkingUnityBridge.removePlatformHeader("X-Game-Build");

        assertFalse(NetworkingUnityBridge.getPlatformHeaders().contains("X-Game-Build"));
        // Removing a header by name leaves the platform's own player token header in place.
        assertTrue(NetworkingUnityBridge.getPlatformHeaders().contains("Wildlife-Platform-Player-Token"));
    }

    @Test
    public void onceUnityEnablesTheStubTransportItAnswersThePlatformsRequests() throws Exception {
        NetworkingUnityBridge.enableStubTransport();
        // The declared response answers requests in place of the backend.
        NetworkingUnityBridge.declareStubResponse("{\"statusCode\":418,\"failedAttempts\":1000}", null);
        try (UnityOutput unity = new UnityOutput()) {
            send(unity, 14, "{\"method\":\"GET\",\"url\":\"https://auth.platform.example/accounts/nobody\"}", null);

            // The stub's 418 reaches Unity as the request's status.
            assertTrue(unity.text().contains("nativeOnRequestCompleted(14, 418, "));
        }
    }

    @Test
    public void aRetryStillSendsTheCallersOverrideOfAPlatformHeader() throws Exception {
        NetworkingUnityBridge.enableStubTransport();
        // A 503 keeps the request retrying until the attempt limit in its options is reached.
        NetworkingUnityBridge.declareStubResponse("{\"statusCode\":503,\"failedAttempts\":1000}", null);
        try (UnityOutput unity = new UnityOutput()) {
            // As the account fetch of a remote switch: the target's id replaces the current player's.
            send(unity, 15, "{\"method\":\"GET\",\"url\":\"https://auth.platform.example/accounts/someone-else\","
                    + "\"headers\":[{\"name\":\"Wildlife-Platform-Player-Id\",\"values\":[\"someone-else\"]}],"
                    + "\"options\":{\"overridePlatformHeaders\":true,\"exponentialBackoffRetryIntervalInSeconds\":0,\"exponentialBackoffMaxAttempts\":2}}", null);
        }

        // With exponentialBackoffMaxAttempts at 2 and a zero interval, exactly two attempts are
        // recorded.
        assertEquals(2, NetworkingUnityBridge.stubAttemptCount());
        // Attempts are counted from 1, so 2 is the retry. Its recorded URL carries the explicit
        // default port 443.
        assertEquals("https://auth.platform.example:443/accounts/someone-else", NetworkingUnityBridge.stubAttemptUrl(2));
        // The retry still sends someone-else as the player id, because overridePlatformHeaders
        // keeps the caller's header over the platform's.
        assertTrue(NetworkingUnityBridge.stubAttemptHeadersJson(2).contains("\"value\":\"someone-else\""));
    }

    @Test
    public void aQueryValueKeepsItsAmpersandEqualsPlusAndPercent() throws Exception {
        NetworkingUnityBridge.enableStubTransport();
        NetworkingUnityBridge.declareStubResponse("{\"statusCode\":200}", null);
        String search = "{\"method\":\"GET\",\"url\":\"https://auth.platform.example/search\","
                + "\"queryParameters\":[{\"name\":\"q\",\"values\":[\"salt & pepper=1+1 100%\"]}]}";
        try (UnityOutput unity = new UnityOutput()) {
            send(unity, 16, search, null);
        }

        // Each reserved character is percent-encoded: space %20, & %26, = %3D, + %2B and % %25. So
        // + is not left to be read as a space, and & and = cannot split the value.
        assertEquals("https://auth.platform.example:443/search?q=salt%20%26%20pepper%3D1%2B1%20100%25", NetworkingUnityBridge.stubAttemptUrl(1));
    }
}
