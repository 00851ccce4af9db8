/*
 * Uploads one event and one header value through the analytics util to a local backend server. It
 * then asks the util's QA checks whether the server holds them under the session's token. Each
 * check answers through a Listener that appends "<query> found" or "<query> not found" to a shared
 * list. The test runs the main looper until three answers have arrived.
 */
package com.eldatec.libs.analytics_util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beltatia.testing.Waiting;
import com.eldatec.libs.gdpr.GDPRHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TFGAnalyticsUtilTest {

    @Test
    public void theQaServiceFindsTheEventAndHeaderUploadedUnderTheTokenAndNotAnEventNeverSent() throws Exception {
        // The server is started before the util is built, so both the uploads and the checks have
        // something to reach.
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TFGAnalyticsUtil util = TFGAnalyticsUtil.init(activity, new GDPRHelper.Builder(activity).build()).withFlurry("util-key").finishInit();
        util.startSession(activity);
        util.addHeaderModifier("player_level", "12");
        util.sendEvent("level_up", Collections.singletonMap("level", "3"));

        List<String> answers = new ArrayList<>();
        // The second argument is a regular expression, and here it is expected to match the
        // level=3 parameter sent above.
        util.checkEventsWithToken("level_up", "level.*3", answer(answers, "level_up"));
        util.checkEventsWithToken("boss_won", answer(answers, "boss_won"));
        util.checkHeaderWithToken("player_level.*12", answer(answers, "header"));
        // Answers arrive through the main looper, so it runs until all three are in or ten seconds
        // pass. The list is compared in order, so the answers must come back in the order the
        // checks were asked.
        Waiting.runMainUntil(10_000, () -> answers.size() == 3);
        assertEquals(Arrays.asList("level_up found", "boss_won not found", "header found"), answers);
    }

    /**
     * Tags each answer with its query name, so the assertion can tell the three checks apart.
     */
    private static TFGAnalyticsUtil.Listener answer(List<String> answers, String query) {
        return new TFGAnalyticsUtil.Listener() {
            @Override
            public void onSuccess() {
                answers.add(query + " found");
            }

            @Override
            public void onError() {
                answers.add(query + " not found");
            }
        };
    }
}
