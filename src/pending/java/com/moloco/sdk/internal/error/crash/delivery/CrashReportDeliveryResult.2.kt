package com.moloco.sdk.internal.error.crash.delivery

/**
 * Sealed, so the worker's when must handle every subtype.
 */
internal sealed interface CrashReportDeliveryResult
