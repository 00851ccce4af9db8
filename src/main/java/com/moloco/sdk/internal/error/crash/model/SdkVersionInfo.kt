/*
 * Serializable SDK name and version; with @Required, decoding fails when the input lacks version,
 * even though it has a default.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal class SdkVersionInfo(
        val name: String = "moloco.sentry.android",
        @Required val version: String = "4.12.0"
)
