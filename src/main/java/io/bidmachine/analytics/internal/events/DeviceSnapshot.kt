/*
 * Holds a versioned snapshot of two groups of three item lists each. It turns the snapshot into a
 * JSON string that toString returns, and derives a key from it. Both values are computed lazily on
 * first access and cached after that.
 */
package io.bidmachine.analytics.internal.events

import org.json.JSONArray
import org.json.JSONObject

internal data class DeviceSnapshot(
    val version: String,
    val installed: ItemGroup,
    val superUser: ItemGroup,
) {

    // Hash of the JSON form followed by the size of every list
    val key: String by lazy {
        val sizes = listOf(
            installed.first.size, installed.second.size, installed.third.size,
            superUser.first.size, superUser.second.size, superUser.third.size,
        )
        // The JSON hash can be negative. For example, hash -42 with sizes 2,0,1,0,0,0 gives
        // "-42_2_0_1_0_0_0".
        json.hashCode().toString() + "_" + sizes.joinToString("_")
    }

    private val json: String by lazy {
        JSONObject().apply {
            put("ver", version)
            put("iaa", JSONArray(installed.first))
            put("iah", JSONArray(installed.second))
            put("iad", JSONArray(installed.third))
            put("sua", JSONArray(superUser.first))
            put("suh", JSONArray(superUser.second))
            put("sud", JSONArray(superUser.third))
        }.toString()
    }

    /**
     * The version is ignored, so this is true whenever all six lists are empty.
     */
    fun isEmpty(): Boolean {
        return installed.isEmpty && superUser.isEmpty
    }

    data class ItemGroup(
        val first: List<*> = emptyList<Any>(),
        val second: List<*> = emptyList<Any>(),
        val third: List<*> = emptyList<Any>(),
    ) {
        val isEmpty: Boolean
            get() = first.isEmpty() && second.isEmpty() && third.isEmpty()

        /**
         * This returns Any's class-name form instead of the data-class listing of contents.
         */
        override fun toString(): String = super.toString()
    }

    /**
     * The text form of the snapshot is the cached JSON.
     */
    override fun toString(): String = json
}
