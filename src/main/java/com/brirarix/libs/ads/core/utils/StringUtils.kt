/*
 * Formats a string-keyed map as text for logging.
 */
package com.brirarix.libs.ads.core.utils

object StringUtils {
  fun Map<String, Any>.print(): String {
    var newMap = ""
    val keys = this.keys
    val builder = StringBuilder(newMap)
    for (key in keys) {
      // Each entry adds a newline, a space, then key = value and a trailing space; an empty map
      // yields an empty string.
      builder.append("\n $key = ${this[key]} ")
    }
    newMap = builder.toString()

    return newMap
  }
}
