/*
 * Drives the configuration bridge the way Unity does and checks what Unity hears back. Before each
 * test a backend is started, an activity is created and marked online, and the platform is built
 * for project demo in staging with fetch callbacks turned on. Each test calls a static bridge
 * entry point with a numeric token. The answer helper then polls the captured Unity output until
 * the completion call carrying that token appears, and parses the JSON argument of that call. The
 * tests cover converting a fractional timeout, remote scopes where one is missing, fetches while
 * the server is down, and a cache clean that cannot succeed.
 */
package com.beltatia.platform_unity.services.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationUnityBridgeTest {

    @Before
    public void buildThePlatform() {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device is online.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The shadow capability object starts empty, so the internet capability has to be added
        // before it is attached.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the network that getActiveNetwork reports, so any check
        // of the active network sees internet access.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // This is set before build so the platform uses this activity; the cache test later finds
        // the files directory through the same field.
        UnityPlayer.currentActivity = activity;
        // The project and environment given here come back inside the client-config scope that the
        // server returns, as scopesComeFromTheServerAndAMissingOneIsReported asserts.
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"environment\":\"staging\"}");
        // Callbacks are enabled before any fetch so that completions are printed as Unity calls
        // that answer() can find.
        ConfigurationUnityBridge.enableCallbacks();
    }

    @After
    public void release() {
        // This brings the backend back up for the next test, since
        // aFetchWhileTheServerIsDownAnswersAnError stops it.
        BackendServer.start();
        WildlifePlatformUnityBridge.dispose();
    }

    /**
     * timeoutMillis only limits how long the test waits; the fetch's own timeout comes from the
     * arguments inside requestJson.
     */
    private static JsonObject fetch(UnityOutput unity, long token, String requestJson, long timeoutMillis) throws InterruptedException {
        ConfigurationUnityBridge.fetch(requestJson, token);
        return answer(unity, token, timeoutMillis);
    }

    /** Waits for the answer that Unity hears for this token (a fetch's or a clean's) and reads it. */
    private static JsonObject answer(UnityOutput unity, long token, long timeoutMillis) throws InterruptedException {
        // For token 21 the prefix is ConfigurationUnityBridge.nativeOnFetchCompleted(21, " so that
        // an answer for another token never matches.
        String prefix = "ConfigurationUnityBridge.nativeOnFetchCompleted(" + token + ", \"";
        // The test polls the captured output because the bridge answers asynchronously, off the
        // calling thread.
        Waiting.until(() -> unity.text().contains(prefix), timeoutMillis);
        String text = unity.text();
        // The JSON starts right after the prefix's opening quote.
        int start = text.indexOf(prefix) + prefix.length();
        // The JSON ends at the first quote, parenthesis and newline after start. Searching from
        // start skips the closing of any earlier call, and the JSON's own inner quotes are not
        // followed by ")\n".
        return JsonParser.parseString(text.substring(start, text.indexOf("\")\n", start))).getAsJsonObject();
    }

    @Test
    public void aFractionalTimeoutKeepsItsMilliseconds() {
        ConfigurationBridgeSerializer.ArgumentsPayload arguments = new ConfigurationBridgeSerializer.ArgumentsPayload();
        // Half a second is chosen so that truncating to whole seconds would give 0 and fail the
        // test.
        arguments.setTimeoutSeconds(0.5);
        // 0.5 s × 1000 = 500 ms. The assertion compares against a boxed Long because
        // getTimeoutMillis returns an object.
        assertEquals(Long.valueOf(500L), new ConfigurationBridgeSerializer().toArguments(arguments).getTimeoutMillis());
    }

    @Test
    public void scopesComeFromTheServerAndAMissingOneIsReported() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            // The fetch's own timeout (3 s by default) is raised: a busy machine may take longer to answer.
            JsonObject answer = fetch(unity, 21, "{\"scopes\":[\"client-config\",\"features\",\"no-such-scope\"],\"source\":\"Remote\","
                    + "\"arguments\":{\"timeoutSeconds\":30}}", 40_000);

            // The fetch succeeds as a whole even though one requested scope does not exist.
            assertTrue(answer.get("success").getAsBoolean());
            JsonArray scopes = answer.getAsJsonObject("value").getAsJsonArray("scopes");
            // Three scopes were requested, but only the two the server knows are returned, in the
            // order they were asked for.
            assertEquals(2, scopes.size());
            assertEquals("features", scopes.get(1).getAsJsonObject().get("scopeName").getAsString());
            JsonObject scope = scopes.get(0).getAsJsonObject();
            assertEquals("client-config", scope.get("scopeName").getAsString());
            // rawScopeJson holds the scope's JSON as a string, so it is parsed a second time to
            // reach its values.
            JsonObject values = JsonParser.parseString(scope.get("rawScopeJson").getAsString()).getAsJsonObject();
            assertEquals("demo", values.get("project").getAsString());
            assertEquals("staging", values.get("environment").getAsString());
            // The missing scope is reported in value.errors with its own name instead of failing
            // the fetch.
            JsonObject error = answer.getAsJsonObject("value").getAsJsonArray("errors").get(0).getAsJsonObject();
            assertEquals("ScopeNotFoundOnRemote", error.get("errorType").getAsString());
            assertEquals("no-such-scope", error.get("scopeName").getAsString());
        }
    }

    @Test
    public void aFetchWhileTheServerIsDownAnswersAnError() throws Exception {
        // The backend is stopped before the fetch so every network attempt fails.
        BackendServer.stop();
        try (UnityOutput unity = new UnityOutput()) {
            // Networking tries again and again; the fetch gives up after its timeout (3 s by default).
            JsonObject answer = fetch(unity, 22, "{\"scopes\":[\"client-config\"],\"source\":\"Remote\"}", 10_000);

            assertFalse(answer.get("success").getAsBoolean());
            assertEquals("FETCH_FAILED", answer.getAsJsonObject("error").get("code").getAsString());
            // The message keeps the bracketed exception name, which shows the fetch gave up on its
            // own timeout rather than on a connection error.
            assertTrue(answer.getAsJsonObject("error").get("message").getAsString().contains("[TimeoutException:"));

            // Asked of every source, a scope the server can't give comes from the game's bundled fallback.
            JsonObject fallback = fetch(unity, 23, "{\"scopes\":[\"features\"]}", 10_000);
            // With no source given, the scope is still answered while the server is down, and it
            // is marked as coming from the bundled assets.
            JsonObject scope = fallback.getAsJsonObject("value").getAsJsonArray("scopes").get(0).getAsJsonObject();
            assertEquals("BundledAssets", scope.get("source").getAsString());
        }
    }

    @Test
    public void aCacheThatCanNotBeCleanedAnswersTheBridgesOwnText() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            // A served scope makes the cache's directory (its write then fails on the placeholder key).
            fetch(unity, 24, "{\"scopes\":[\"client-config\"],\"source\":\"Remote\",\"arguments\":{\"timeoutSeconds\":30}}", 40_000);
            // The platform keeps its configuration cache under the activity's files directory.
            File base = new File(UnityPlayer.currentActivity.getFilesDir(), "WildlifePlatform/Configuration");
            File cache;
            try (Stream<Path> paths = Files.walk(base.toPath())) {
                // Files.walk visits parents before children, so the last directory it yields lies
                // inside the cache's tree. The call to get() cannot fail, because base itself is
                // the walk's first element.
                cache = paths.map(Path::toFile).filter(File::isDirectory).reduce((a, b) -> b).get();
            }
            // No user can delete a folder nested past the system's path length limit: two chains of folders made
            // in the cache, then one moved to the end of the other.
            String levels = ("d".repeat(200) + "/").repeat(12);
            // Each chain below is 12 levels of 200-character names, about 2,412 characters long.
            // After one chain is moved under the other, the deepest path is about 4,800 characters
            // past the cache path.
            Path top = cache.toPath();
            Path end = Files.createDirectories(top.resolve("first/" + levels));
            Files.createDirectories(top.resolve("second/" + levels));
            Files.move(top.resolve("second"), end.resolve("second"));
            try {
                // The clean is answered through the same nativeOnFetchCompleted call, with token
                // 25.
                ConfigurationUnityBridge.cleanDiskCache(25);
                JsonObject error = answer(unity, 25, 10_000).getAsJsonObject("error");
                assertEquals("CLEAN_FAILED", error.get("code").getAsString());
                // The message is the bridge's own sentence and not the text of a file-system
                // exception.
                assertEquals("The cache directory could not be deleted.", error.get("message").getAsString());
            } finally {
                // The second chain is moved back out in finally so each chain is short enough
                // again to be deleted afterwards, even when an assertion failed.
                Files.move(end.resolve("second"), top.resolve("second"));
            }
        }
    }
}
