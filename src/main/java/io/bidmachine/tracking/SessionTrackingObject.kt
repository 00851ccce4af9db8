package io.bidmachine.tracking

import android.util.Log
import io.bidmachine.AdsType
import io.bidmachine.TrackEventType
import io.bidmachine.utils.BMError

/**
 * Something whose events the SDK tracks within the session: each tracked event is written to the SDK's log
 * with its time span and error.
 */
abstract class SessionTrackingObject {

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
