/*
 * Serializable exception entry: threadId uses the key thread_id, and mechanism is held as
 * CrashInfo but goes through SentryMechanismSerializer as a two-field object.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class SentryException(
    val type: String,
    val module: String? = null,
    val value: String? = null,
    @SerialName("thread_id")
    val threadId: Long? = null,
    @Serializable(with = SentryMechanismSerializer::class)
    val mechanism: CrashInfo? = null,
    val stacktrace: SentryStacktrace? = null
)
