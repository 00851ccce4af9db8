/*
 * Turns a Gson JSON object into nested Kotlin maps and lists. It writes the object back to text
 * and walks it with org.json, dropping JSON nulls at every depth.
 */
package com.beltatia.platform_unity.services.singular

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

object SingularAttributes {
    fun decode(attributes: JsonElement?): Map<String, Any>? {
        // Arrays, primitives and null input return null rather than an empty map, while an empty
        // object returns an empty map.
        if (attributes == null || attributes !is JsonObject) {
            return null
        }

        return toMap(JSONObject(attributes.toString()))
    }

    private fun toMap(json: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        for (key in json.keys()) {
            val value = toValue(json.opt(key))
            if (value != null) {
                map[key] = value
            }
        }

        return map
    }

    private fun toValue(value: Any?): Any? {
        return when (value) {
            // A JSON null becomes Kotlin null, which both callers skip, so {"a":null,"b":[1,null]}
            // yields {b=[1]}. Strings, numbers and booleans pass through as org.json parsed them.
            null, JSONObject.NULL -> null
            is JSONObject -> toMap(value)
            is JSONArray -> {
                val list = mutableListOf<Any>()

                for (i in 0 until value.length()) {
                    val item = toValue(value.opt(i))
                    if (item != null) {
                        list.add(item)
                    }
                }

                list
            }

            else -> value
        }
    }
}
