/*
 * Gives the crash-reporting coroutine scope a last-resort handler, so a failing launch there, such
 * as CrashDetector's handler install, ends as a log line and a count instead of propagating
 * further.
 */
package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [CoroutineExceptionHandler] wired into [CrashReportingScope]. Logs uncaught exceptions and
 * records a `crash_reporting_internal_error(step=coroutine_handler)` metric.
 */
internal class CrashScopeExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Runs only for exceptions that no coroutine in the scope caught itself; with the scope's
     * SupervisorJob, one failed child does not cancel its siblings.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logging and the metric share this one try, so if logging throws, the count is skipped
        // too.
        try {
            MolocoLogger.error(CRASH_REPORTING_SCOPES_TAG, "Uncaught exception in crash-reporting scope", exception)

            // Uses the shared no-mediation recorder.
            MetricsRecorder.withNoMediation().recordCountEvent(
                CountEvent(COUNT_INTERNAL_ERROR).withTag(TAG_STEP, STEP_COROUTINE_HANDLER),
            )
        } catch (_: Throwable) {
            // Swallow — the handler is best-effort.
        }
    }

    private companion object {
        const val CRASH_REPORTING_SCOPES_TAG = "CrashReportingScopes"

        /**
         * Same event name that CrashReportingMetrics.recordInternalError emits, so these counts
         * join that series under their own step tag.
         */
        const val COUNT_INTERNAL_ERROR = "crash_reporting_internal_error"

        const val TAG_STEP = "step"
        const val STEP_COROUTINE_HANDLER = "coroutine_handler"
    }
}
