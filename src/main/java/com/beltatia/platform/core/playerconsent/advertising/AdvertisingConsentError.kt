/*
 * Holds an advertising-consent error as a code and message, and serializes it to a JSON object or
 * string.
 */
package com.beltatia.platform.core.playerconsent.advertising

import org.json.JSONObject

data class AdvertisingConsentError(
    val code: String,
    val message: String,
) {
    fun toJsonObject(): JSONObject {
        return JSONObject()
            .put("code", code)
            .put("message", message)
    }

    fun toJsonString(): String = toJsonObject().toString()
}
