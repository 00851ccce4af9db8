package io.bidmachine.tracking

import android.util.Log
import io.bidmachine.AdsType
import io.bidmachine.TrackEventType
import io.bidmachine.utils.BMError
import java.util.concurrent.ConcurrentHashMap

/**
 * Something whose events the SDK tracks within the session: each tracked event is written to the SDK's log
 * with its time span and error. An event can be started and finished later, which tracks it over that span.
 */
abstract class SessionTrackingObject {
    private val startTimes = ConcurrentHashMap<TrackEventType, Long>()

    fun eventStart(type: TrackEventType, adsType: AdsType?) {
        startTimes[type] = System.currentTimeMillis()
    }

    fun eventFinish(type: TrackEventType, trackEventInfo: Any?, adsType: AdsType?, error: BMError?) {
        val startMs = startTimes.remove(type) ?: return
        trackEvent(type, startMs, System.currentTimeMillis(), trackEventInfo, adsType, error)
    }

    fun trackEvent(
        type: TrackEventType,
        startMs: Long,
        finishMs: Long,
        trackEventInfo: Any?,
        adsType: AdsType?,
        error: BMError?,
    ) {
        Log.i(TAG, "track $type from $startMs to $finishMs" + (adsType?.let { " for $it" } ?: "") + (error?.let { ", error $it" } ?: ""))
    }

    companion object {
        const val TAG = "BidMachine"
    }
}
