package com.beltatia.platform.services.notifications

import java.util.Locale

/**
 * Writes a string literal with the escaping of Newtonsoft.Json.
 */
object NewtonsoftJson {

    /**
     * Appends [value] as a string literal — surrounding quotes included — to [builder].
     * A `null` string is written as the bare token `null`.
     */
    fun appendString(builder: StringBuilder, value: String?) {
        if (value == null) {
            builder.append("null")
            return
        }

        builder.append('"')
        // Characters are walked as UTF-16 units, so surrogate pairs are copied through unescaped.
        for (i in 0 until value.length) {
            when (val c = value[i]) {
                '"' -> builder.append("\\\"")
                '\\' -> builder.append("\\\\")
                '\n' -> builder.append("\\n")
                '\r' -> builder.append("\\r")
                '\t' -> builder.append("\\t")
                '\b' -> builder.append("\\b")
                '\u000C' -> builder.append("\\f")
                else -> {
                    // Line separators and the remaining control characters become lowercase \u escapes.
                    if (c.code == 0x85 || c.code == 0x2028 || c.code == 0x2029 || c.code < 0x20) {
                        builder.append(String.format(Locale.ROOT, "\\u%04x", c.code))
                    } else {
                        builder.append(c)
                    }
                }
            }
        }
        builder.append('"')
    }
}
