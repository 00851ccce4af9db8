/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.internal.U: the JSON helper
 * the bid token builder uses. Only the members its callers use.
 */
package io.bidmachine.internal

import org.json.JSONObject

internal object U {
    /** Puts [value] under [key] unless it is null. */
    @JvmStatic
    fun putIfNotNull(json: JSONObject, key: String, value: Any?) {
        if (value != null) {
            json.put(key, value)
        }
    }
}
