/*
 * Serializable holder that carries a list of SentryThread entries under values.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class ThreadsModel(
    val values: List<SentryThread>,
)
