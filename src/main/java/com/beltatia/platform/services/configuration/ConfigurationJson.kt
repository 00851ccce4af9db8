package com.beltatia.platform.services.configuration

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Small helpers for working with Gson.
 */
internal object ConfigurationJson {

    /** Parses [text] as a JSON object, or returns `null` when it is not a valid one. */
    fun objectFrom(text: String): JsonObject? =
        runCatching { JsonParser.parseString(text) }.getOrNull() as? JsonObject

    /** Serializes [element] back to its JSON text. */
    fun text(element: JsonElement): String? = runCatching { element.toString() }.getOrNull()
}
