/*
 * Tests the leaderboards bridge as Unity uses it. The platform is built inside each test, with or
 * without a leaderboards section. The bridge is then attached, callbacks are enabled, and
 * token-tagged requests are sent. Because requests go out only after authentication, awaitAnswer
 * runs the main looper until Unity's output holds the completion for a token. The tests cover
 * scores on the backend, top pages and cached reads, validation errors, and requests made while
 * the service is unavailable. Teardown disposes the leaderboards bridge before the platform.
 */
package com.beltatia.platform_unity.services.leaderboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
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
public class LeaderboardsUnityBridgeTest {

    @Before
    public void startUnity() {
        // The backend must be running before build, since building starts authentication against
        // it.
        BackendServer.start();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void disposePlatform() {
        LeaderboardsUnityBridge.dispose();
        WildlifePlatformUnityBridge.dispose();
    }

    /** Lets the main looper run until Unity got the answer with this token (requests go out after authentication). */
    private static void awaitAnswer(UnityOutput unity, long token) throws InterruptedException {
        // The main looper is run in 10 ms steps for up to 30 s, so work queued on it,
        // authentication included, can proceed while the test waits.
        Waiting.runMainUntil(30_000, Duration.ofMillis(10), () -> unity.text().contains("nativeOnCompleted(" + token + ","));
        // If the wait ran out, this fails with the output seen so far in the message.
        assertTrue("no answer " + token + " in " + unity.text(), unity.text().contains("nativeOnCompleted(" + token + ","));
    }

    @Test
    public void entriesComeFromTheServerAndCheckedRequestsAnswerTheirError() throws Exception {
        // An empty leaderboards object is enough to turn the service on; without it, attach
        // answers UNAVAILABLE as in the next test.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"leaderboards\":{}}"));
        try (UnityOutput unity = new UnityOutput()) {
            assertEquals("{\"success\":true}", LeaderboardsUnityBridge.attach());
            LeaderboardsUnityBridge.enableCallbacks();
            // Each score is awaited before the next is sent, so all three are stored before any
            // read.
            LeaderboardsUnityBridge.upsertScore("{\"leaderboardId\":\"weekly\",\"entityId\":\"alice\",\"score\":120}", 1);
            awaitAnswer(unity, 1);
            LeaderboardsUnityBridge.upsertScore("{\"leaderboardId\":\"weekly\",\"entityId\":\"bob\",\"score\":300}", 2);
            awaitAnswer(unity, 2);
            LeaderboardsUnityBridge.upsertScore("{\"leaderboardId\":\"weekly\",\"entityId\":\"carol\",\"score\":50}", 7);
            awaitAnswer(unity, 7);
            // With scores bob 300, alice 120 and carol 50, a page size of 2 gives bob as rank 1
            // and alice as rank 2, leaving carol out.
            LeaderboardsUnityBridge.fetchTopEntities("{\"leaderboardId\":\"weekly\",\"pageSize\":2}", 3);
            awaitAnswer(unity, 3);
            // Only alice has a score among the requested ids, and she is expected first in the
            // result.
            LeaderboardsUnityBridge.fetchEntities("{\"leaderboardId\":\"weekly\",\"entityIds\":[\"alice\",\"dave\"]}", 8);
            awaitAnswer(unity, 8);
            // A page size of 0 is answered with INVALID_PAGE_SIZE under token 4.
            LeaderboardsUnityBridge.fetchTopEntities("{\"leaderboardId\":\"weekly\",\"pageSize\":0}", 4);
            awaitAnswer(unity, 4);
            // An empty leaderboard id is answered with BAD_REQUEST under token 5.
            LeaderboardsUnityBridge.fetchTopEntities("{\"leaderboardId\":\"\",\"pageSize\":3}", 5);
            awaitAnswer(unity, 5);

            String text = unity.text();
            assertTrue(text, text.contains("nativeOnCompleted(3, \"{\"success\":true,\"value\":{\"entities\":["
                    + "{\"id\":\"bob\",\"score\":300,\"rank\":1},{\"id\":\"alice\",\"score\":120,\"rank\":2}]}}\")"));
            assertTrue(text, text.contains("nativeOnCompleted(8, \"{\"success\":true,\"value\":{\"entities\":[{\"id\":\"alice\",\"score\":120"));
            assertTrue(text, text.contains("nativeOnCompleted(4, \"{\"success\":false,\"error\":{\"code\":\"INVALID_PAGE_SIZE\""));
            assertTrue(text, text.contains("nativeOnCompleted(5, \"{\"success\":false,\"error\":{\"code\":\"BAD_REQUEST\""));
            // The top page read before is cached.
            assertTrue(LeaderboardsUnityBridge.readCachedTopEntities("{\"leaderboardId\":\"weekly\",\"pageSize\":2}").contains("\"id\":\"bob\""));
        }
    }

    @Test
    public void withoutTheServiceRequestsAnswerNotInitializedAndBadJsonIsRefused() {
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\"}"));
        try (UnityOutput unity = new UnityOutput()) {
            // Without a leaderboards section the service is unavailable, but callbacks can still
            // be enabled.
            assertTrue(LeaderboardsUnityBridge.attach().contains("\"code\":\"UNAVAILABLE\""));
            LeaderboardsUnityBridge.enableCallbacks();
            LeaderboardsUnityBridge.fetchTopEntities("{\"leaderboardId\":\"weekly\",\"pageSize\":3}", 6);

            // The request is answered NOT_INITIALIZED, and the test checks it right away without
            // running the looper.
            assertTrue(unity.text(), unity.text().contains("nativeOnCompleted(6, \"{\"success\":false,\"error\":{\"code\":\"NOT_INITIALIZED\""));
        }
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"leaderboards\":{}}");
        LeaderboardsUnityBridge.attach();
        // The cached read parses its request synchronously and refuses text that is not JSON with
        // INVALID_REQUEST.
        assertTrue(LeaderboardsUnityBridge.readCachedTopEntities("not json").contains("\"code\":\"INVALID_REQUEST\""));
    }
}
