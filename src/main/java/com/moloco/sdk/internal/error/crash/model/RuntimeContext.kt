/*
 * Serializable runtime record whose name defaults to ART and whose version defaults to null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class RuntimeContext(
        val name: String = "ART",
        val version: String? = null
)
