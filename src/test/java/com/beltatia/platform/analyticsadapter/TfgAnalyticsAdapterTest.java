package com.beltatia.platform.analyticsadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.platform.services.analytics.AnalyticsListener;
import com.eldatec.libs.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TfgAnalyticsAdapterTest {

    private static class Recorder implements AnalyticsListener {
        final List<String> posted = new ArrayList<>();
        @Override public void onSessionStarted() { posted.add("start"); }
        @Override public void onSessionEnded() { posted.add("end"); }
        @Override public void onEventPosted(String name, Map<String, String> params, boolean unique) {
            posted.add(name + params + unique);
        }
    }

    @Test
    public void platformCallsReachTheOlderLibraryAndItsListenersComeBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsManager older = AnalyticsManager.init(activity, null).finishInit();
        TfgAnalyticsAdapter adapter = new TfgAnalyticsAdapter(older, activity);
        Recorder recorder = new Recorder();

        adapter.addListener(recorder);
        adapter.sendEvent("level_start", Map.of("level", "1"));
        assertTrue(adapter.sendEventOnce("first_open", new HashMap<>()));
        assertEquals(false, adapter.sendEventOnce("first_open", new HashMap<>()));
        older.startSession(activity);
        adapter.removeListener(recorder);
        adapter.sendEvent("after_removal");

        assertEquals(List.of("level_start{level=1}false", "first_open{}true", "start"), recorder.posted);
        assertEquals(adapter.getFIU(), adapter.getFIU());
        assertTrue(!adapter.getFIU().isEmpty());
    }
}
