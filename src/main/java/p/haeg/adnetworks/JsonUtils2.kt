/*
 * Top-level helpers that turn org.json objects, arrays and JSON text into Kotlin lists, sets and
 * maps, giving null or an empty result instead of throwing on null or malformed input. Most
 * converters catch JSONException, log it through ErrorLogger and return an empty result, so one
 * bad element discards the whole array rather than giving a partial one. The String variants parse
 * the text and then delegate to the JSONArray variants. Those variants catch their own element
 * errors, so the String variant only catches parse errors. addDecodedItems is the exception and
 * lets JSONException reach its caller.
 */
@file:JvmName("JsonUtils2")

package p.haeg.adnetworks

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun optStringOrNull(jsonObject: JSONObject?, name: String): String? {
    if (jsonObject == null) return null
    // optString gives an empty string for a missing key, and that becomes null here.
    return jsonObject.optString(name).ifEmpty { null }
}

/**
 * Any element that cannot be read as a long throws, and the list filled so far is dropped in
 * favour of an empty one.
 */
fun JSONArray.toLongList(): ArrayList<Long> = try {
    ArrayList<Long>(length()).apply {
        for (index in 0 until length()) {
            add(getLong(index))
        }
    }
} catch (e: JSONException) {
    ErrorLogger.log(e)
    arrayListOf()
}

fun JSONArray.toStringList(): ArrayList<String> = try {
    ArrayList<String>(length()).apply {
        for (index in 0 until length()) {
            add(getString(index))
        }
    }
} catch (e: JSONException) {
    ErrorLogger.log(e)
    arrayListOf()
}

/**
 * Null input returns null without parsing.
 */
fun parseJsonObject(json: String?): JSONObject? {
    if (json == null) {
        return null
    }
    return runSafely { JSONObject(json) }
}

/**
 * Null objects are skipped and the first non-blank value wins in list order, so [null, {name:" "},
 * {name:"a"}] gives "a"; mapNotNull reads every object before the search starts.
 */
fun firstNonBlankString(list: List<JSONObject?>, name: String): String? =
    list.mapNotNull { it?.optString(name) }
        .firstOrNull { !it.isNullOrBlank() }

/**
 * No catch here: a non-object element makes getJSONObject throw, and items decoded before it stay
 * in collection.
 */
@Throws(JSONException::class)
fun <T> JSONArray.addDecodedItems(
    collection: MutableCollection<in T>,
    decoder: (JSONObject) -> T,
) {
    for (index in 0 until this.length()) {
        collection += decoder(getJSONObject(index))
    }
}

fun String.toLongList(): ArrayList<Long> = try {
    JSONArray(this).toLongList()
} catch (e: JSONException) {
    ErrorLogger.log(e)
    arrayListOf()
}

/**
 * Null, empty or whitespace-only text gives an empty map without parsing.
 */
fun String?.toBooleanMap(): Map<String, Boolean> {
    if (this.isNullOrBlank()) return emptyMap()
    return try {
        val json = JSONObject(this)
        buildMap {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()?.takeIf { it.isNotBlank() } ?: continue
                // optBoolean gives false for values it cannot read as a boolean, so {"a":1} maps a
                // to false.
                this[key] = json.optBoolean(key)
            }
        }
    } catch (e: JSONException) {
        ErrorLogger.log(e)
        emptyMap()
    }
}

/**
 * Duplicates collapse and order is not kept, so [2,1,2] gives {1,2}.
 */
fun JSONArray.toIntSet(): Set<Int> = try {
    HashSet<Int>(length()).apply {
        for (index in 0 until length()) {
            add(getInt(index))
        }
    }
} catch (e: JSONException) {
    ErrorLogger.log(e)
    emptySet()
}

fun String.toIntSet(): Set<Int> = try {
    JSONArray(this).toIntSet()
} catch (e: JSONException) {
    ErrorLogger.log(e)
    emptySet()
}

fun JSONObject?.toStringMap(): Map<String, String> {
    if (this == null) return emptyMap()
    return try {
        buildMap<String, String> {
            this@toStringMap.keys().forEach { key ->
                val value = this@toStringMap.optString(key)
                // Blank keys and blank values are dropped, so {"a":"","b":"x"} gives only b.
                if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
                    this[key] = value
                }
            }
        }
    } catch (e: JSONException) {
        ErrorLogger.log(e)
        emptyMap()
    }
}

/**
 * A null array and a caught JSONException both return null, while an empty array returns an empty
 * list. getter is called with the array and each index in order.
 */
inline fun <T, R> JSONArray?.mapJsonArray(
    getter: Getter<JSONArray, Int, T>,
    mapper: (T) -> R,
): List<R>? {
    if (this == null) {
        return null
    }

    return try {
        val result = mutableListOf<R>()
        for (i in 0 until length()) {
            result += mapper(getter.apply(this, i))
        }
        result
    } catch (e: JSONException) {
        ErrorLogger.log(e)
        null
    }
}

inline fun <T, R> JSONArray?.mapFilterJsonArray(
    getter: Getter<JSONArray, Int, T>,
    mapper: (T) -> R,
    predicate: (R) -> Boolean,
): List<R>? {
    if (this == null) {
        return null
    }

    return try {
        val result = mutableListOf<R>()
        for (i in 0 until length()) {
            val mapped = mapper(getter.apply(this, i))
            // mapper runs on every element, and the predicate only decides whether the mapped
            // value is kept.
            if (predicate(mapped)) {
                result += mapped
            }
        }
        result
    } catch (e: JSONException) {
        ErrorLogger.log(e)
        null
    }
}
