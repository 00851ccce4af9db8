/*
 * Gson type adapter that reads members leniently as strings and writes them back as plain JSON
 * strings or null.
 */
package com.beltatia.platform.services.accountrecovery

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads any primitive JSON value as a string; booleans become "True"/"False".
internal class NewtonsoftStringAdapter : TypeAdapter<String?>() {
    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): String? {
        // Arrays and objects fall through to else and fail, with the reader's current path in the
        // message.
        return when (reader.peek()) {
            JsonToken.NULL -> {
                // Consumes the null token so the reader moves past it.
                reader.nextNull()
                null
            }

            JsonToken.BOOLEAN -> if (reader.nextBoolean()) {
                "True"
            } else {
                "False"
            }

            // For numbers, nextString returns the literal text, so 42 reads as "42".
            JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
            else -> throw JsonSyntaxException("A provider member is not a string at ${reader.path}.")
        }
    }
}
