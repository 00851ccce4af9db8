package p.haeg.adnetworks

import org.json.JSONException
import org.json.JSONObject

/**
 * Interface for parsing JSON data.
 *
 * @param T The type to which the JSON data is parsed.
 */
internal interface JsonParsable<out T> {

    /**
     * Parses the JSON object into an instance of type [T].
     *
     * @param json The JSON object to parse.
     * @return An instance of type [T] if parsing is successful, null otherwise.
     */
    fun fromJSONObject(json: JSONObject?): T?

    /**
     * Parses a JSON string into an instance of type [T].
     *
     * @param json The JSON string to parse.
     * @return An instance of type [T] if parsing is successful, null otherwise.
     */
    fun parseString(json: String?): T? {
        // Null, empty and whitespace-only strings return null without an attempt to parse.
        if(json.isNullOrBlank()) {
            return null
        } else {
            try {
                val jsonObject = JSONObject(json)
                return fromJSONObject(jsonObject)
            } catch (ex: JSONException) {
                return null
            }
        }
    }

    /**
     * Parses a JsonBuilder into an instance of type [T].
     *
     * @param ahJSON The JsonBuilder object to parse.
     * @return An instance of type [T].
     */
    fun parseJson(ahJSON: JsonBuilder2): T? {
        // There is no blank check here; the wrapped object goes straight to fromJSONObject.
        return fromJSONObject(ahJSON.json)
    }
}
