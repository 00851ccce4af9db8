/*
 * Renders each map entry as a newline-prefixed "key = value " line; an empty map yields an empty
 * string.
 */
package com.eldatec.libs.ads.core.utils

object StringUtils {

    fun Map<String, Any>.print(): String {
        val stringBuilder = StringBuilder("")
        for (key in keys) {
            stringBuilder.append("\n $key = ${get(key)} ")
        }
        return stringBuilder.toString()
    }

}
