package com.moloco.sdk.internal.error.crash.delivery

/** The report was dropped for the given [reason]. Terminal, no reschedule. */
internal class DroppedResult(val reason: String) : CrashReportDeliveryResult
