/*
 * Builds a JSONObject through chained put calls, each returning the same builder. A null value is
 * skipped only when ignoreNulls is set. Otherwise it goes to JSONObject.put, which removes the
 * key, while the collection overloads write an empty array. Negative Int, Long and Double values
 * are skipped only when ignoreNegatives is set. Nested JsonSerializable values are stored as their
 * toJSON().json object.
 */
package p.haeg.adnetworks

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import sdk.internal.adnetworks.JsonExportable as JsonSerializable

/** The name most callers use for JsonBuilder. */
typealias JsonBuilder2 = JsonBuilder

/**
 * Helper class for creating JSONObject with conditional behavior for null and negative values.
 *
 * @property json Internal JSONObject that accumulates the built JSON structure.
 * @property ignoreNulls Flag indicating whether null values should be ignored when adding to JSON.
 * @property ignoreNegatives Flag indicating whether negative numeric values should be ignored.
 */
open class JsonBuilder(
    val json: JSONObject = JSONObject(),
    var ignoreNulls: Boolean = false,
    var ignoreNegatives: Boolean = false,
) {
    /**
     * Same as the primary constructor with a new empty JSONObject.
     */
    constructor(ignoreNulls: Boolean, ignoreNegatives: Boolean) : this(JSONObject(), ignoreNulls, ignoreNegatives)

    /**
     * True only when the value is null and ignoreNulls is set; with ignoreNulls off, nulls fall
     * through to the put.
     */
    fun isNullIgnored(value: Any?): Boolean = value == null && ignoreNulls

    open fun putList(
        key: String,
        value: Collection<JsonSerializable>?,
    ): JsonBuilder {
        // With ignoreNulls off, a null collection still produces an empty array under the key.
        if (isNullIgnored(value)) return this
        val array = JSONArray()
        value?.forEach { array.put(it.toJSON().json) }
        json.put(key, array)
        return this
    }

    open fun putLongList(
        key: String,
        value: Collection<Long>?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        val array = JSONArray()
        value?.forEach { array.put(it) }
        json.put(key, array)
        return this
    }

    open fun put(
        key: String,
        value: String?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        json.put(key, value)
        return this
    }

    open fun put(
        key: String,
        value: Int?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // A null is treated as 0 here, so it passes this check and reaches json.put. For example,
        // -1 with ignoreNegatives on is skipped, and with it off -1 is written.
        if ((value ?: 0) < 0 && ignoreNegatives) return this
        json.put(key, value)
        return this
    }

    open fun put(
        key: String,
        value: Long?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // Same rule as the Int overload: null counts as 0, so only a real negative is skipped.
        if ((value ?: 0L) < 0 && ignoreNegatives) return this
        json.put(key, value)
        return this
    }

    open fun put(
        key: String,
        value: Double?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // Same as the Int overload; -0.5 is skipped only when ignoreNegatives is set.
        if ((value ?: 0.0) < 0 && ignoreNegatives) return this
        json.put(key, value)
        return this
    }

    open fun put(
        key: String,
        value: Boolean?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        json.put(key, value)
        return this
    }

    open fun put(
        key: String,
        value: JsonSerializable?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // A null value here removes any existing key, because the put receives null.
        json.put(key, value?.toJSON()?.json)
        return this
    }

    @Suppress("unused")
    @Throws(JSONException::class)
    open fun put(
        key: String,
        value: JSONObject?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        json.put(key, value)
        return this
    }

    @Suppress("unused")
    @Throws(JSONException::class)
    open fun put(
        key: String,
        value: JSONArray?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        json.put(key, value)
        return this
    }

    open fun put(
        key: String,
        value: Enum<*>?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // Enums are stored by name, not ordinal.
        json.put(key, value?.name)
        return this
    }

    @Suppress("unused")
    @Throws(JSONException::class)
    open fun put(
        key: String,
        value: UUID?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // The UUID is stored in its standard string form.
        json.put(key, value?.toString())
        return this
    }

    @Suppress("unused")
    @Throws(JSONException::class)
    open fun put(
        key: String,
        value: Any?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        // Kotlin picks overloads by static type, so this one is used only when no more specific
        // put matches the argument's declared type.
        json.put(key, value)
        return this
    }

    /**
     * Only this Collection overload is named put. A second put taking another Collection type
     * would erase to the same JVM signature, which is why putList and putLongList have their own
     * names.
     */
    open fun put(
        key: String,
        value: Collection<Int>?,
    ): JsonBuilder {
        if (isNullIgnored(value)) return this
        val array = JSONArray()
        value?.forEach { array.put(it) }
        json.put(key, array)
        return this
    }

    fun remove(key: String) {
        json.remove(key)
    }

    override fun toString(): String = json.toString()

    companion object {
        @JvmStatic
        fun toJsonArray(items: Collection<JsonSerializable>): JSONArray {
            val jsonArray = JSONArray()
            for (item in items) {
                jsonArray.put(item.toJSON().json)
            }
            return jsonArray
        }
    }
}
