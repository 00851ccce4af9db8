package io.bidmachine;

import android.util.Log;

import io.bidmachine.tracking.TrackEventInfo;
import io.bidmachine.utils.BMError;

import java.util.List;

/**
 * Tracks an event of the SDK at its tracking URLs.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(List<String> urls, TrackEventInfo info, int actionValue, BMError error) {
        Log.d("BidMachine", "track action " + actionValue + " at " + urls + (error != null ? ", error " + error : ""));
    }
}
