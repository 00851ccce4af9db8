package com.moloco.sdk.internal.error.crash.delivery

/**
 * Outcome of a single crash report delivery attempt.
 *
 * - [DeliveredResult] — the report was delivered.
 * - [DroppedResult] — terminal failure. The [DroppedResult.reason] string is used as the
 *   `crash_report_sent` reason tag.
 * - [RescheduledResult] — delivery was rescheduled; no metric is recorded for it.
 *
 * Sealed, so the worker's when must handle every subtype.
 */
sealed class CrashReportDeliveryResult {
    /** The report was delivered. */
    data object DeliveredResult : CrashReportDeliveryResult()

    /**
     * The report was dropped for the given [reason]. Terminal, no reschedule.
     *
     * The reason is copied verbatim into the reason tag of crash_report_sent, so its values define
     * that tag's range.
     */
    class DroppedResult(val reason: String) : CrashReportDeliveryResult()

    /**
     * The attempt needs another try. [nextRowId] is the wall-clock time in milliseconds at which the
     * next attempt should run, or `null` when no such time was given.
     */
    class RescheduledResult(val nextRowId: Long?) : CrashReportDeliveryResult()
}
