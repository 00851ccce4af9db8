package com.moloco.sdk.internal.error.crash.delivery

/**
 * The attempt needs another try. [nextRowId] is the wall-clock time in milliseconds at which the
 * next attempt should run, or `null` when no such time was given.
 */
internal class RescheduledResult(val nextRowId: Long?) : CrashReportDeliveryResult
