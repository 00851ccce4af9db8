package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.CountEventRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult.DeliveredResult
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult.DroppedResult
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult.RescheduledResult

/**
 * Count metrics emitted by the crash reporting subsystem.
 *
 * No emitter on this type may throw into the crash-handler chain: every method wraps its
 * recorder work in a `try`/`catch (Throwable)`.
 */
internal class CrashReportingMetrics internal constructor(
    val recorder: CountEventRecorder,
) {
    /**
     * Emits `sdk_feature_enabled(feature=crash_reporting, result=success|failure)`.
     */
    fun recordFeatureEnabled(result: Boolean) {
        try {
            // The feature tag is always crash_reporting; only the result tag depends on the
            // argument.
            recorder.recordCountEvent(
                CountEvent(COUNT_FEATURE_ENABLED)
                    .withTag(TAG_FEATURE, FEATURE_NAME)
                    .withTag(TAG_RESULT, if (result) RESULT_SUCCESS else RESULT_FAILURE),
            )
        } catch (_: Throwable) {
            // Metrics failures are ignored.
        }
    }

    /**
     * Emits `crash_reporting_internal_error(step=…)` when the SDK's own crash-handler code fails.
     * `step` names the stage that broke.
     */
    fun recordInternalError(step: String) {
        try {
            // The step is passed through unchecked; CrashDetector sends "detector_swallow" here.
            recorder.recordCountEvent(
                CountEvent(COUNT_INTERNAL_ERROR).withTag(TAG_STEP, step),
            )
        } catch (_: Throwable) {
            // Metrics failures are ignored.
        }
    }

    /**
     * Dispatches on [CrashReportDeliveryResult]:
     *
     * - [CrashReportDeliveryResult.DeliveredResult] →
     *   `crash_report_sent(result=success, delivery_path=…)` plus an info log.
     * - [CrashReportDeliveryResult.DroppedResult] →
     *   `crash_report_sent(result=failure, reason=…)`.
     * - [CrashReportDeliveryResult.RescheduledResult] → no metric.
     */
    fun recordDeliveryOutcome(outcome: CrashReportDeliveryResult, deliveryPath: String) {
        // The catch also covers the logger, so a failing log never reaches the caller.
        try {
            // The when covers every subclass of the sealed result type, so a new subclass needs a
            // branch here.
            when (outcome) {
                is DeliveredResult -> {
                    // Logged before recording, so the log line appears even when the recorder
                    // throws.
                    MolocoLogger.info(CRASH_REPORTING_METRICS_TAG, "Crash report delivered via $deliveryPath")
                    recorder.recordCountEvent(
                        CountEvent(COUNT_SENT)
                            .withTag(TAG_RESULT, RESULT_SUCCESS)
                            .withTag(TAG_DELIVERY_PATH, deliveryPath),
                    )
                }

                is DroppedResult ->
                    recorder.recordCountEvent(
                        CountEvent(COUNT_SENT)
                            .withTag(TAG_RESULT, RESULT_FAILURE)
                            .withTag(TAG_REASON, outcome.reason),
                    )

                is RescheduledResult -> { /* no metric for rescheduled deliveries */ }
            }
        } catch (_: Throwable) {
            // Metrics failures are ignored.
        }
    }

    /**
     * These strings are the recorded metric names and tag keys; renaming one changes what gets
     * counted under which name.
     */
    private companion object {
        const val CRASH_REPORTING_METRICS_TAG = "CrashReportingMetrics"
        const val COUNT_FEATURE_ENABLED = "sdk_feature_enabled"
        const val COUNT_INTERNAL_ERROR = "crash_reporting_internal_error"
        const val COUNT_SENT = "crash_report_sent"

        const val TAG_FEATURE = "feature"
        const val TAG_RESULT = "result"
        const val TAG_STEP = "step"
        const val TAG_DELIVERY_PATH = "delivery_path"
        const val TAG_REASON = "reason"

        const val FEATURE_NAME = "crash_reporting"
        const val RESULT_SUCCESS = "success"
        const val RESULT_FAILURE = "failure"
    }
}
