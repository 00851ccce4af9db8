/*
 * Serializable wrapper that holds the stack frames of one crash-report stacktrace.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class SentryStacktrace(
    val frames: List<SentryStackFrame>
)
