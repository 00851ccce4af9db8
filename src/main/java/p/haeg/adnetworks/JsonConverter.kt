package p.haeg.adnetworks

import org.json.JSONArray
import org.json.JSONObject

/** Reads back what LocalStore keeps as JSON. Written from its caller. */
object JsonConverter {
    /** A JSON object of booleans; empty for none or text that is not one. */
    fun toBooleanMap(json: String?): Map<String, Boolean> {
        val obj = json?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return emptyMap()
        return obj.keys().asSequence().associateWith { obj.optBoolean(it) }
    }

    /** Adds each object of the array, as the block decodes it, to the list. */
    fun <T> addDecodedItems(array: JSONArray, list: MutableList<T>, block: (JSONObject) -> T) {
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let { list.add(block(it)) }
        }
    }
}
