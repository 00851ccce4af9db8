/*
 * Serializable image entry whose type defaults to "proguard" and whose uuid is required.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
class DebugImage (
    val type: String = "proguard",
    val uuid: String,
)
