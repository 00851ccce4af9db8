/*
 * Converts PlayerAccountData to and from a JSON object using Gson's streaming reader and writer,
 * with one key per constructor field. Reading gathers each known key into a local variable and
 * skips unknown keys. It builds the object only after the closing brace, so key order does not
 * matter and a repeated key keeps its last value. Writing emits all nine keys in a fixed order
 * with nulls switched on, so the output shape does not depend on how the caller set up the writer.
 */
package com.beltatia.platform.services.authentication

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes [PlayerAccountData] as a JSON object. A value that is not an object reads
 * as `null`; missing or null string fields other than `language` and `region` read as empty.
 */
class PlayerAccountDataTypeAdapter : TypeAdapter<PlayerAccountData?>() {

    override fun read(reader: JsonReader): PlayerAccountData? {
        // Skipping instead of throwing consumes a stray null, string or array whole and leaves the
        // reader just past it, so a nested caller such as PlayerAccountTypeAdapter can go on to
        // its next key.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.skipValue()
            return null
        }
        reader.beginObject()
        var installId = ""
        var packageName = ""
        var variant = ""
        var buildNumber = ""
        var deviceType = ""
        var clientVersion = ""
        // Unlike the other fields, these two stay null when absent. For example,
        // {"fiu":"a","extra":1} reads as fiu "a", language and region null, every other string "",
        // and extra skipped.
        var language: String? = null
        var osVersion = ""
        var region: String? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "fiu" -> installId = reader.readOptionalString().orEmpty()
                "bundleId" -> packageName = reader.readOptionalString().orEmpty()
                "platform" -> variant = reader.readOptionalString().orEmpty()
                "buildNumber" -> buildNumber = reader.readOptionalString().orEmpty()
                "deviceType" -> deviceType = reader.readOptionalString().orEmpty()
                "clientVersion" -> clientVersion = reader.readOptionalString().orEmpty()
                "language" -> language = reader.readOptionalString()
                "osVersion" -> osVersion = reader.readOptionalString().orEmpty()
                "region" -> region = reader.readOptionalString()
                else -> reader.skipValue()
            }
        }
        // Consuming the closing brace here leaves an enclosing reader positioned at the next key
        // of its own object.
        reader.endObject()
        return PlayerAccountData(
            fiu = installId,
            bundleId = packageName,
            platform = variant,
            buildNumber = buildNumber,
            deviceType = deviceType,
            clientVersion = clientVersion,
            language = language,
            osVersion = osVersion,
            region = region,
        )
    }

    override fun write(out: JsonWriter, value: PlayerAccountData?) {
        if (value == null) {
            out.nullValue()
            return
        }

        // Every field is written, including null ones; the writer's own setting is restored afterwards.
        val existingSetting = out.serializeNulls
        out.serializeNulls = true
        try {
            out.beginObject()
            out.name("fiu").value(value.fiu)
            out.name("bundleId").value(value.bundleId)
            out.name("platform").value(value.platform)
            out.name("buildNumber").value(value.buildNumber)
            out.name("deviceType").value(value.deviceType)
            out.name("clientVersion").value(value.clientVersion)
            // With nulls off, JsonWriter would drop a null language or region together with its
            // key. Forcing nulls on keeps "language":null in the output.
            out.name("language").value(value.language)
            out.name("osVersion").value(value.osVersion)
            out.name("region").value(value.region)
            out.endObject()
        } finally {
            out.serializeNulls = existingSetting
        }
    }
}
