package com.moloco.sdk.internal.error.crash.delivery

/**
 * Outcome of a single crash report delivery attempt.
 *
 * - [DeliveredResult] — the report was delivered.
 * - [DroppedResult] — terminal failure. The [DroppedResult.reason] string is used as the
 *   `crash_report_sent` reason tag.
 * - [RescheduledResult] — delivery was rescheduled; no metric is recorded for it.
 */
sealed class CrashReportDeliveryResult {
    data object DeliveredResult : CrashReportDeliveryResult()

    /**
     * The reason is copied verbatim into the reason tag of crash_report_sent, so its values define
     * that tag's range.
     */
    class DroppedResult(val reason: String) : CrashReportDeliveryResult()

    class RescheduledResult(val nextRowId: Long) : CrashReportDeliveryResult()
}
