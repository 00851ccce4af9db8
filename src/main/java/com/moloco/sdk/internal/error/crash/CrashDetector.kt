package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import io.bidmachine.l
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * Holds the crash handler state and installs the process-wide [Thread.UncaughtExceptionHandler]
 * that reports crashes via [crashReporter] before chaining to the previously installed handler.
 */
internal class CrashDetector internal constructor(
    internal val crashReporter: l,
) {
    internal var previousHandler: Thread.UncaughtExceptionHandler? = null

    // Uses the no-mediation recorder.
    internal val metrics: CrashReportingMetrics = CrashReportingMetrics(MetricsRecorder.withNoMediation())

    internal fun install() {
        // The handler is set from the crash-reporting scope, so it may not be in place yet when
        // install() returns.
        CrashReportingScope.scope.launch {
            // Note: the check-and-set below is made atomic by a lock on this detector.
            synchronized(this@CrashDetector) {
            if (previousHandler == null) {
                // Captured before our handler is set, so chaining never reaches our own handler;
                // once non-null, later installs do nothing.
                previousHandler = Thread.getDefaultUncaughtExceptionHandler()

                Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                    try {
                        // Kept in a try/catch so a failure here cannot prevent `previousHandler`
                        // from running below.
                        crashReporter.a(throwable)
                    } catch (t: Throwable) {
                        // Guarded separately because logging or recording may also throw while the
                        // process is failing.
                        try {
                            MolocoLogger.error(
                                CRASH_DETECTOR_SERVICE,
                                "Crash handling threw — chaining to the previous handler anyway",
                                t,
                            )
                            metrics.recordInternalError(INTERNAL_ERROR_DETECTOR_SWALLOW)
                        } catch (_: Throwable) {
                            // Logger or metrics broken too — drop the signal, still chain.
                        }
                    }
                    val prev = previousHandler
                    if (prev != null) {
                        // Passes the crash on so the earlier handler still runs after reporting.
                        prev.uncaughtException(thread, throwable)
                    } else {
                        // No previous handler to chain to: terminate the process.
                        exitProcess(2)
                    }
                }
            }
            }
        }
    }

    private companion object {
        const val CRASH_DETECTOR_SERVICE = "CrashDetectorService"
        const val INTERNAL_ERROR_DETECTOR_SWALLOW = "detector_swallow"
    }
}
