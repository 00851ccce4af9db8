/*
 * Models one crash-report stack frame for serialization.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only function and inApp have no defaults; isNative and inApp are serialized under the names
 * native and in_app.
 */
@Serializable
internal class SentryStackFrame(
    val function: String,
    val module: String? = null,
    val filename: String? = null,
    val lineno: Int? = null,
    @SerialName("native")
    val isNative: Boolean? = null,
    @SerialName("in_app")
    val inApp: Boolean
)
