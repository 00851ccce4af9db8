/*
 * Pulls a non-empty string "message" field out of a JSON object error body. It returns null for
 * empty input, malformed JSON, a non-object root, or a missing, non-string or empty field, and
 * logs only parse failures, through NetworkingLog.
 */
package com.beltatia.platform.services.networking

import com.google.gson.JsonParseException
import com.google.gson.JsonParser

internal object PlatformErrorBodyParser {
    private const val MESSAGE_FIELD = "message"

    fun parseMessage(body: String?): String? {
        if (body.isNullOrEmpty()) {
            return null
        }

        val json =
            try {
                // Gson's JsonSyntaxException extends JsonParseException, so syntax errors are
                // caught here too.
                JsonParser.parseString(body)
            } catch (exception: JsonParseException) {
                NetworkingLog.d("Failed to parse Platform service error body as JSON.", exception)
                return null
            }

        if (!json.isJsonObject) {
            return null
        }

        val message = json.asJsonObject.get(MESSAGE_FIELD) ?: return null
        return if (message.isJsonPrimitive && message.asJsonPrimitive.isString && message.asString.isNotEmpty()) {
            message.asString
        } else {
            null
        }
    }
}
