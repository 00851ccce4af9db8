/*
 * Tests the secure connection factory and the HTTP request client. The first test connects once
 * without pinning to learn the stub server's public key. It then shows that pinning an unrelated
 * generated key makes the handshake fail, and that adding the server's own key lets the pinned
 * connection through with the same status. The second test runs a local JDK HTTP server whose form
 * path answers 303, and checks that the client follows with a bodiless GET.
 */
package com.eldatec.libs.secnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.Base64;

import com.eldatec.libs.secnet.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TFGSecureUrlConnectionTest {
    private static final String URL = "https://qa-service.example/uploads";

    @Test
    public void withCustomTrustedKeysOnlyAServerHoldingOneOfThemIsReached() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        HttpsURLConnection plain = (HttpsURLConnection) TFGSecureUrlConnection.getSecureURLConnection(context, URL);
        plain.getResponseCode();
        // The key is the Base64 form, without line breaks, of the encoded public key, the same
        // form that addTrustedPublicKeysBase64 takes.
        String serverKey = Base64.encodeToString(plain.getServerCertificates()[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
        plain.disconnect();
        String otherKey = Base64.encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);

        TFGSecureUrlConnection.addTrustedPublicKeysBase64(new String[]{otherKey});
        // The extra true argument asks for a pinned connection, which is checked against the keys
        // added so far.
        HttpURLConnection elsewhere = (HttpURLConnection) TFGSecureUrlConnection.getSecureURLConnection(context, URL, true);
        assertThrows(SSLHandshakeException.class, elsewhere::getResponseCode);

        // Once the server's key is added, the pinned connection succeeds and answers with the same
        // status as the unpinned one.
        TFGSecureUrlConnection.addTrustedPublicKeysBase64(new String[]{serverKey});
        HttpURLConnection pinned = (HttpURLConnection) TFGSecureUrlConnection.getSecureURLConnection(context, URL, true);
        assertEquals(plain.getResponseCode(), pinned.getResponseCode());
    }

    @Test
    public void aPostAnsweredSeeOtherIsFollowedWithAGetWithoutTheBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/form", exchange -> {
            exchange.getResponseHeaders().set("Location", "/done");
            // A length of -1 sends the 303 with no response body.
            exchange.sendResponseHeaders(303, -1);
            exchange.close();
        });
        server.createContext("/done", exchange -> {
            // The answer echoes the method and the body length, so GET 0 proves both the method
            // switch and the dropped body.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestBody().readAllBytes().length).getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/form";
            assertEquals("GET 0", HttpRequest.create(RuntimeEnvironment.getApplication())
                    .withSecureNetworking(false).withUrl(url).withBody("name=x").post().getBody());
        } finally {
            // stop(0) closes at once, so the port is freed even when the assertion fails.
            server.stop(0);
        }
    }
}
