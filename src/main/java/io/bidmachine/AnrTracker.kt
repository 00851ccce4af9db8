/*
 * Reports ANR exits that happened since the previous tracked session. When tracking is enabled,
 * initAndReport reads the stored session start time, overwrites it with now, and scans the
 * system's historical exit reasons on a background coroutine. It sends a tracking event for the
 * first ANR after that time. When tracking is disabled, the stored time is reset to 0, so the next
 * enabled run skips reporting.
 */
package io.bidmachine

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import io.bidmachine.protobuf.SdkCrashSignalConfig
import io.bidmachine.tracking.SessionTrackingObject
import io.bidmachine.util.SdkDispatchers
import io.bidmachine.util.optLong
import io.bidmachine.util.putLongOrRemove
import io.bidmachine.utils.BMError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object AnrTracker {

    private val dispatchers = SdkDispatchers.default
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later reports.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    @JvmStatic
    fun initAndReport(context: Context, crashSignalConfig: SdkCrashSignalConfig) {
        val appContext = context.applicationContext
        if (crashSignalConfig.anrTrackingEnabled) {
            // This read must happen before the write below; in the reverse order, the search
            // window would start at the current time and find nothing.
            val lastSessionStartTime = PrefsProvider.prefs(appContext)
                .optLong("anr_tracker_start_time", 0L)
            val currentTime = System.currentTimeMillis()
            PrefsProvider.prefs(appContext).putLongOrRemove(
                "anr_tracker_start_time",
                currentTime
            )
            reportHistoricalAnrs(appContext, lastSessionStartTime)
        } else {
            PrefsProvider.prefs(appContext).putLongOrRemove(
                "anr_tracker_start_time",
                0L
            )
        }
    }

    /**
     * Falls back to "ANR" when the exit record has no description.
     */
    private fun trackAnr(message: String?, fromTime: Long, toTime: Long) {
        val sessionTrackingObject: SessionTrackingObject = BidMachineTrackingObject()
        sessionTrackingObject.trackEvent(
            TrackEventType.AnrReport,
            fromTime,
            toTime,
            null,
            null,
            BMError(104, message ?: "ANR", true, null)
        )
    }

    fun reportHistoricalAnrs(appContext: Context, lastSessionStartTime: Long) {
        // getHistoricalProcessExitReasons needs API 30 (R), and a stored time of 0 means no
        // earlier enabled session, so there is no window to search.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || lastSessionStartTime <= 0) return
        val activityManager = runCatching {
            appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        }.getOrNull() ?: return

        scope.launch {
            // Report the earliest ANR recorded after the previous session started.
            runCatching {
                // pid 0 and maxNum 0 request every recorded exit for the package. For example,
                // with a start time of 1000 and ANRs at 900, 1500 and 2000, the ANR at 1500 is
                // reported with the range 1000 to 1500.
                activityManager.getHistoricalProcessExitReasons(appContext.packageName, 0, 0)
                    .sortedBy { it.timestamp }
                    .firstOrNull {
                        it.reason == ApplicationExitInfo.REASON_ANR && it.timestamp > lastSessionStartTime
                    }?.let { anr ->
                        trackAnr(anr.description, lastSessionStartTime, anr.timestamp)
                    }
            }
        }
    }
}
