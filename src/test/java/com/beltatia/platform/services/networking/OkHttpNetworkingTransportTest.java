/*
 * Checks the OkHttp-backed transport against the stub backend with three requests: a POST that
 * succeeds, one the server refuses, and one sent while the server is stopped. The send helper
 * turns the callback API into a blocking call through a CompletableFuture, so each test reads a
 * single response. The server is started before each test and started again after it, so a test
 * that stops the server leaves it running for the next one.
 */
package com.beltatia.platform.services.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpNetworkingTransportTest {

    @Before
    public void startServer() {
        BackendServer.start();
    }

    @After
    public void restartServer() {
        BackendServer.start();
    }

    /**
     * Builds a POST with no headers, a UTF-8 body and 10000L as the request's last argument. If
     * the callback never fires, the 20-second get throws a TimeoutException instead of hanging the
     * run.
     */
    private static NetworkingTransportResponse send(String url, String body) throws Exception {
        CompletableFuture<NetworkingTransportResponse> answer = new CompletableFuture<>();
        new OkHttpNetworkingTransport().send(
                new NetworkingTransportRequest("POST", url, Collections.emptyList(),
                        body.getBytes(StandardCharsets.UTF_8), 10000L),
                response -> {
                    answer.complete(response);
                    return kotlin.Unit.INSTANCE;
                });
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void anHttpsCallReachesTheServerAndCarriesItsAnswer() throws Exception {
        NetworkingTransportResponse created = send("https://auth.platform.example/accounts",
                "{\"tenantId\":\"demo\",\"id\":\"transport-1\",\"accountData\":{}}");
        // The response's error message is the assertion's failure text, so an unexpected status
        // shows the reason.
        assertEquals(created.getErrorMessage(), 201, created.getStatusCode());
        assertFalse(created.isError());
        assertNull(created.getErrorMessage());
        assertTrue(new String(created.getData(), StandardCharsets.UTF_8).contains("\"id\":\"transport-1\""));

        // The same call with an empty id must come back as a 400. The transport keeps that status
        // and flags the response as an error.
        NetworkingTransportResponse refused = send("https://auth.platform.example/accounts",
                "{\"tenantId\":\"demo\",\"id\":\"\",\"accountData\":{}}");
        assertEquals(400, refused.getStatusCode());
        assertTrue(refused.isError());
    }

    @Test
    public void aServerThatIsDownAnswersStatusZero() throws Exception {
        BackendServer.stop();
        NetworkingTransportResponse response = send("https://auth.platform.example/accounts", "{}");
        // With the server stopped there is no HTTP status, so the transport reports 0 and an
        // error. The assertion that follows checks this failure is not classed as a timeout.
        assertEquals(0, response.getStatusCode());
        assertTrue(response.isError());
        assertFalse(response.isTimeout());
    }
}
