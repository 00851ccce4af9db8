package com.beltatia.platform_unity.utilities.bridging

import com.google.gson.Gson

/**
 * Default [BridgingSerializer] backed by Gson. Input that fails to parse deserializes to null.
 */
internal class GsonBridgingSerializer(
    private val gson: Gson = Gson()
) : BridgingSerializer {

    override fun <T> serialize(value: T): String = gson.toJson(value)

    /**
     * Any exception from Gson, such as malformed JSON or a type mismatch, becomes null, so callers
     * must check for it.
     */
    override fun <T: Any> deserialize(wire: String, type: Class<T>): T? = try {
        gson.fromJson(wire, type)
    } catch (ex: Exception) {
        null
    }
}
