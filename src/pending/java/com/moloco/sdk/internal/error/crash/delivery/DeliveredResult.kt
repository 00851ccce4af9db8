package com.moloco.sdk.internal.error.crash.delivery

/** The report was delivered. */
internal object DeliveredResult : CrashReportDeliveryResult
