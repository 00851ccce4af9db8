/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.util.Tag: with the app's
 * context it is the ANR collector's source of the OS version and of the app's past exit records.
 * Only the members the callers use.
 */
package io.bidmachine.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.moloco.sdk.internal.error.crash.anr.AnrRecord

internal class Tag(private val context: Context) {
    /** The device's API level. */
    @JvmField val `tag$delegate`: () -> Int = { Build.VERSION.SDK_INT }

    /** The app's past exit records, as the OS keeps them (API 30 and above). */
    fun b_4(): List<AnrRecord> {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getHistoricalProcessExitReasons(context.packageName, 0, 0).map {
            AnrRecord(it.pid, it.timestamp, it.importance, it.processName, it.traceInputStream, it.reason)
        }
    }
}
