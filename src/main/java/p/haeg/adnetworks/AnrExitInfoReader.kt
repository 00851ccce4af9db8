/*
 * Finds the ANR exits the system recorded for this package that are newer than the stored
 * timestamp. It reports each non-empty trace with the tag "ANR", then stores the newest timestamp
 * so the next call skips those exits.
 */
package p.haeg.adnetworks

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Reads the ANRs the system recorded for the app's earlier runs (API 30+) and hands each one's
 * trace, once, to the reporter. Written from its caller (AnrReporter).
 */
object AnrExitInfoReader {
    private const val LAST_READ_KEY = "anr_exit_last_ts"

    @RequiresApi(Build.VERSION_CODES.R)
    fun read(context: Context, dispatcher: CoroutineDispatcher, report: (String, String) -> Unit) {
        AppCoroutineScope.scope.launch(dispatcher) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return@launch
            val lastRead = LocalStore.getInstance().getLong(LAST_READ_KEY, 0L)
            // Passing 0 for pid and for the maximum asks for the recorded exits of every process
            // of the package, with no limit on their number.
            val exits = activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 0)
                .filter { it.reason == ApplicationExitInfo.REASON_ANR && it.timestamp > lastRead }
            exits.forEach { exit ->
                val trace = runSafely { exit.traceInputStream?.bufferedReader()?.use { it.readText() } }
                if (!trace.isNullOrEmpty()) report(trace, "ANR")
            }
            // For example, with 100 stored and exits at 150 and 200, both are reported and 200 is
            // stored. With no new exits, the stored mark stays as it was.
            exits.maxOfOrNull { it.timestamp }?.let { LocalStore.getInstance().putLong(LAST_READ_KEY, it) }
        }
    }
}
