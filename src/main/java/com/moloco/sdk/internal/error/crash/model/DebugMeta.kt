/*
 * Serializable wrapper that holds the list of DebugImage entries.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
class DebugMeta (
    val images: List<DebugImage>,
)
