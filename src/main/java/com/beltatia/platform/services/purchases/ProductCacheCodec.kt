package com.beltatia.platform.services.purchases

/**
 * Escaping and splitting helpers for the cached product string.
 */
internal object ProductCacheCodec {

    private const val FIELD_SEPARATOR = ';'
    private const val PRODUCT_SEPARATOR = '|'
    private const val ESCAPE = '\\'

    /** Replace the separator and escape characters with escaped versions of them. */
    fun escape(value: String): String {
        // Returns the same instance when nothing needs escaping, so the common case allocates
        // nothing.
        if (value.none { it == ESCAPE || it == FIELD_SEPARATOR || it == PRODUCT_SEPARATOR }) return value
        // The capacity is only a hint; the builder grows when more than one character needs
        // escaping.
        return buildString(value.length + 1) {
            for (c in value) {
                if (c == ESCAPE || c == FIELD_SEPARATOR || c == PRODUCT_SEPARATOR) {
                    // The escape character itself is escaped too, so unescape restores the value
                    // exactly. For example, a;b\c becomes a\;b\\c.
                    append(ESCAPE)
                }
                append(c)
            }
        }
    }

    /**
     * Split the value on [separator], skipping separators that are escaped.
     * Escape characters are kept in the parts; use [unescape] to remove them.
     */
    fun split(value: String, separator: Char): List<String> {
        val parts = mutableListOf<String>()
        val current = StringBuilder()
        var escaped = false
        for (c in value) {
            when {
                // The character after an escape is taken literally, even a separator or another
                // escape. For example, a\;b;c splits into a\;b and c.
                escaped -> {
                    current.append(c)
                    escaped = false
                }

                c == ESCAPE -> {
                    current.append(c)
                    escaped = true
                }

                c == separator -> {
                    parts.add(current.toString())
                    current.setLength(0)
                }

                else -> current.append(c)
            }
        }
        // The last part is always added, so empty input gives one empty part and a trailing
        // separator gives a trailing empty part.
        parts.add(current.toString())
        return parts
    }

    /** Remove escaped characters from the string. */
    fun unescape(value: String): String {
        // Without an escape character the input needs no change and is returned as is.
        if (ESCAPE !in value) return value
        val out = StringBuilder(value.length)
        var escaped = false
        for (c in value) {
            when {
                escaped -> {
                    out.append(c); escaped = false
                }

                c == ESCAPE -> escaped = true
                else -> out.append(c)
            }
        }
        // A trailing lone escape character is kept so that no data gets lost.
        if (escaped) out.append(ESCAPE)
        return out.toString()
    }
}
