/*
 * Sends ANR stack traces to analytics as either SDK or app ANRs. registerAnrListener acts only
 * when a context exists and the app is in the foreground. On Android R and later it reads exit
 * info, and on older versions it installs a watchdog. Both sources reach reportStackTrace, which
 * filters the trace, prefixes the current ad references and picks the log category.
 */
package p.haeg.adnetworks

import android.os.Build
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.CoroutineDispatcher

object AnrReporter {

    fun reportAnr(data: String, tag: String = "ANR") {
        reportStackTrace(data, tag)
    }

    fun reportStackTrace(data: String, tag: String) {
        // limit = 2 splits only at the first ")"; "main (tid=1) at p.haeg.adnetworks.X" gives ["main
        // (tid=1", " at p.haeg.adnetworks.X"]. Size 1 means no ")" and nothing is reported.
        val stackTraceSplit = data.split(")", limit = 2)
        // The checks below look only at the part before the first ")" and are case-sensitive. A
        // header showing a running thread is skipped.
        if (stackTraceSplit.size <= 1) return
        if (stackTraceSplit[0].contains("state = RUNNABLE", false)) return
        if (stackTraceSplit[0].contains("tid=1 Runnable", false)) return

        // With mediation integrated, the direct mediation references are prepended; otherwise the
        // global ad references are. A blank line separates them from the trace.
        val modifiedData = if (AdQualityManager2.adapterManager.isMediationIntegrated()) {
            "${AdQualityManager2.adapterManager.directMediationAdReferences}\n\n$data"
        } else {
            "${AdQualityManager2.adReferences}\n\n$data"
        }

        // Traces that run through the SDK's own packages are reported as SDK ANRs
        when {
            stackTraceSplit[1].contains(
                "p.haeg.",
                false
            ) || stackTraceSplit[1].contains("com.mibefen", false) -> {
                AnalyticsReporter2.report(LogCategory.SDK_ANR, tag, modifiedData)
            }

            else -> {
                AnalyticsReporter2.report(LogCategory.APP_ANR, tag, modifiedData)
            }
        }
    }

    fun registerAnrListener(taskDispatcher: CoroutineDispatcher) {
        try {
            val context = MibeFen.getContext() ?: return
            if (!ForegroundActivityManager.isAppInForeground()) {
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AnrExitInfoReader.read(context, taskDispatcher) { data: String, tag: String ->
                    reportAnr(data, tag)
                }
            } else {
                AnrWatchDog.install(this::reportThrowable)
            }

        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    fun reportThrowable(error: AnrError) {
        // Only errors that have a cause are reported, under the default "ANR" tag, and a null
        // stack trace string is dropped.
        error.cause?.let { throwable ->
            ClassAvailability.getStackTraceString(throwable)?.let { stackTrace ->
                reportAnr(stackTrace)
            }
        }
    }
}
