/*
 * Checks that TfgAnalyticsAdapter forwards the platform's analytics calls to an AnalyticsManager
 * and hands that manager's session and event callbacks back to listeners added through it. Each
 * test builds its own activity, manager and adapter. Recorder logs every callback as a string, and
 * OneShot removes itself from the adapter on its first event, which tests removal during dispatch.
 */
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

    /** Removes itself through the adapter on the first event it hears, as a one-shot listener does. */
    private static class OneShot implements AnalyticsListener {
        /**
         * Keeps the adapter so the callback can remove this listener while the adapter is
         * dispatching.
         */
        final TfgAnalyticsAdapter adapter;
        OneShot(TfgAnalyticsAdapter adapter) { this.adapter = adapter; }
        final List<String> posted = new ArrayList<>();
        @Override public void onSessionStarted() { }
        @Override public void onSessionEnded() { }
        @Override public void onEventPosted(String name, Map<String, String> params, boolean unique) {
            posted.add(name);
            adapter.removeListener(this);
        }
    }

    private static class Recorder implements AnalyticsListener {
        final List<String> posted = new ArrayList<>();
        @Override public void onSessionStarted() { posted.add("start"); }
        @Override public void onSessionEnded() { posted.add("end"); }
        @Override public void onEventPosted(String name, Map<String, String> params, boolean unique) {
            // Entries join the name, the parameter map and the unique flag, so an event sent
            // without parameters prints null: "level_endnullfalse".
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
        adapter.sendEvent("level_end");
        assertTrue(adapter.sendEventOnce("first_open", new HashMap<>()));
        // A repeated once-only event returns false and, as the expected list shows, posts no
        // second callback.
        assertEquals(false, adapter.sendEventOnce("first_open", new HashMap<>()));
        // The session is started on the manager itself, yet the recorder sees "start": callbacks
        // come back through the adapter.
        older.startSession(activity);
        adapter.removeListener(recorder);
        // This event is sent after removal, so the recorder's list ends at "start".
        adapter.sendEvent("after_removal");

        assertEquals(List.of("level_start{level=1}false", "level_endnullfalse", "first_open{}true", "start"), recorder.posted);
        // Repeated calls return equal, non-empty values.
        assertEquals(adapter.getFIU(), adapter.getFIU());
        assertTrue(!adapter.getFIU().isEmpty());
    }

    @Test
    public void aListenerRemovingItselfInsideItsCallbackLeavesTheEventToTheNextListener() {
        Recorder last = new Recorder();
        Recorder tail = new Recorder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsManager older = AnalyticsManager.init(activity, null).finishInit();
        TfgAnalyticsAdapter adapter = new TfgAnalyticsAdapter(older, activity);
        OneShot first = new OneShot(adapter);
        OneShot second = new OneShot(adapter);

        // Trace: first removes itself while handling level_start, yet last still gets that event.
        // Then second and tail join; second removes itself on first_open and tail still gets it,
        // while first, already gone, gets nothing more.
        adapter.addListener(first);
        adapter.addListener(last);
        adapter.sendEvent("level_start", Map.of("level", "1"));
        adapter.addListener(second);
        adapter.addListener(tail);
        assertTrue(adapter.sendEventOnce("first_open", new HashMap<>()));

        assertEquals(List.of("level_start"), first.posted);
        assertEquals(List.of("first_open"), second.posted);
        assertEquals(List.of("level_start{level=1}false", "first_open{}true"), last.posted);
        assertEquals(List.of("first_open{}true"), tail.posted);
    }

    @Test
    public void removingOneOfTwoListenersOfTheSameClassLeavesTheOtherListening() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TfgAnalyticsAdapter adapter = new TfgAnalyticsAdapter(AnalyticsManager.init(activity, null).finishInit(), activity);

        adapter.addListener(first);
        adapter.addListener(second);
        // Recorder does not override equals, so removal goes by instance and the second Recorder
        // keeps listening.
        adapter.removeListener(first);
        adapter.sendEvent("level_end");

        assertEquals(List.of(), first.posted);
        assertEquals(List.of("level_endnullfalse"), second.posted);
    }
}
