/*
 * Holds one process-wide header map that JSON strings merge into and callers read back.
 */
package com.beltatia.platform.core

import android.util.Log
import com.google.gson.Gson

object PlatformNetworking {
    const val TenantIdHeader = "Wildlife-Platform-Tenant-Id"
    const val PlayerIdHeader = "Wildlife-Platform-Player-Id"
    const val PlayerTokenHeader = "Wildlife-Platform-Player-Token"

    private val tag = PlatformNetworking::class.java.simpleName
    private val persistentHeaders = mutableMapOf<String, String>()

    @JvmStatic
    fun setPlatformHeaderFromJSON(headersJSON: String) {
        try {
            // Malformed JSON or a non-object value throws here and is caught below, leaving
            // earlier headers untouched.
            val headers = Gson().fromJson(headersJSON, Map::class.java) as Map<String, String>
            // Keys already present take the new value; other keys are kept.
            persistentHeaders.putAll(headers)
        } catch (e: Exception) {
            // The headers may carry the player token, so they are not logged.
            Log.w(tag, "Couldn't deserialize and store headers, error: ${e.message}")
        }
    }

    /**
     * Returns the live map itself, so later merges show through to earlier callers.
     */
    fun getPlatformHeaders() = persistentHeaders
}
