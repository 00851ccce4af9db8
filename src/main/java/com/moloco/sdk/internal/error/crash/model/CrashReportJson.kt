/*
 * Holds one shared Json instance for serializing crash report models.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.json.Json

internal abstract class CrashReportJson {
    companion object {
        val json =
            Json {
                ignoreUnknownKeys = true
                // Properties left at their default values are still written out.
                encodeDefaults = true
            }
    }
}
