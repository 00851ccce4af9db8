/*
 * Finds where each JSON value sits in the received text as character ranges, without decoding it,
 * so a value can later be cut out exactly as it was sent. objectsInArrayUnder checks that the text
 * is a single value, reads the root object's entries, takes the array under the given key and
 * lists each element's entries. children walks one bracketed container and calls valueEnd for each
 * value, which recurses into nested containers. Only keys are decoded, by string. Any structural
 * mismatch returns null instead of throwing.
 */
package com.beltatia.platform.services.leaderboards

/**
 * Mapeia o JSON ORIGINAL da answer para poder RECORTAR o JSON de cada metadata sem alterar o
 * conteúdo dele. O valor do metadata é NESTED, então não basta achar a fronteira da string — o
 * parser precisa acompanhar `{}`/`[]` pareados para o recorte abranger o valor inteiro, mesmo
 * quando ele contém mais chaves lá dentro.
 *
 * Como ele fatia o texto ORIGINAL em vez de re-serializar, números grandes e Unicode saem sempre
 * iguais ao texto recebido.
 */
internal class PodiumJsonSource(private val text: String) {

    /** Um trecho de JSON por posição, sem o decodificar. */
    class Node(val key: IntRange?, val value: IntRange)

    /**
     * end is the index just past the closing bracket, so valueEnd can return it and the caller can
     * continue scanning from there.
     */
    class Children(val nodes: List<Node>, val end: Int)

    class Entry(val key: String, val value: IntRange)

    /** O texto do trecho, exatamente como está no texto recebido. */
    fun text(value: IntRange): String = text.substring(value.first, value.last + 1)

    fun objectsInArrayUnder(key: String): List<List<Entry>>? {
        val objectRange = root() ?: return null
        val entries = entries(objectRange) ?: return null
        /**
         * With duplicate keys the last one wins, and anything other than an array under that key
         * gives null.
         */
        val valueRange = entries.lastOrNull { it.key == key }?.value ?: return null
        val members = children(valueRange.first, keyed = false) ?: return null
        /**
         * The return inside map leaves the whole function, so a single element that is not an
         * object makes the entire result null.
         */
        return members.nodes.map { entries(it.value) ?: return null }
    }

    private fun root(): IntRange? {
        // A leading byte order mark is one UTF-16 char, so scanning starts at 1.
        val index = skipWhitespace(if (text.startsWith(BYTE_ORDER_MARK)) 1 else 0)
        val end = valueEnd(index) ?: return null
        // Anything but whitespace after the root value rejects the text.
        return if (skipWhitespace(end) == text.length) index until end else null
    }

    private fun entries(objectValue: IntRange): List<Entry>? {
        val members = children(objectValue.first, keyed = true) ?: return null
        return members.nodes.map { node ->
            val key = node.key ?: return null
            Entry(string(key) ?: return null, node.value)
        }
    }

    private fun children(start: Int, keyed: Boolean): Children? {
        val open = if (keyed) '{'.code else '['.code
        val close = if (keyed) '}'.code else ']'.code
        // start must point exactly at the opening bracket; keyed selects braces with keys or
        // brackets without them.
        if (start >= text.length || text[start].code != open) return null

        val nodes = ArrayList<Node>()
        var index = skipWhitespace(start + 1)
        // An empty container such as "[ ]" at 0 returns end 3.
        if (index < text.length && text[index].code == close) return Children(nodes, index + 1)

        while (true) {
            val key = if (keyed) {
                if (index >= text.length || text[index] != '"') return null
                val end = stringEnd(index) ?: return null
                val keyRange = index until end
                index = skipWhitespace(end)
                if (index >= text.length || text[index] != ':') return null
                index = skipWhitespace(index + 1)
                keyRange
            } else {
                null
            }
            val end = valueEnd(index) ?: return null
            nodes += Node(key, index until end)
            index = skipWhitespace(end)
            if (index >= text.length) return null
            if (text[index].code == close) return Children(nodes, index + 1)
            // After a comma the loop requires another value, so "[1,]" fails in valueEnd because
            // ']' ends a literal of length zero.
            if (text[index] != ',') return null
            index = skipWhitespace(index + 1)
        }
    }

    private fun string(token: IntRange): String? {
        val result = StringBuilder()
        var index = token.first + 1
        val end = token.last
        while (index < end) {
            val char = text[index]
            // A backslash with no character after it inside the token is copied as it is.
            if (char == '\\' && index + 1 < end) {
                when (val escaped = text[index + 1]) {
                    'b' -> result.append('\b')
                    'f' -> result.append('\u000C')
                    'n' -> result.append('\n')
                    'r' -> result.append('\r')
                    't' -> result.append('\t')
                    'u' -> {
                        if (index + 5 >= end) return null
                        val code = text.substring(index + 2, index + 6).toIntOrNull(16)
                            ?: return null
                        result.append(code.toChar())
                        index += 4
                    }
                    else -> result.append(escaped)
                }
                index += 2
            } else {
                result.append(char)
                index++
            }
        }
        return result.toString()
    }

    private fun stringEnd(start: Int): Int? {
        var index = start + 1
        while (index < text.length) {
            val char = text[index]
            // Skipping the character after a backslash keeps an escaped quote from ending the
            // string.
            if (char == '\\') {
                index += 2
            } else if (char == '"') {
                return index + 1
            } else {
                index++
            }
        }
        return null
    }

    private fun valueEnd(start: Int): Int? {
        if (start >= text.length) return null
        return when (text[start]) {
            '{' -> children(start, keyed = true)?.end
            '[' -> children(start, keyed = false)?.end
            '"' -> stringEnd(start)
            else -> {
                var index = start
                while (index < text.length && text[index] !in LITERAL_ENDS) index++
                if (index > start) index else null
            }
        }
    }

    private fun skipWhitespace(start: Int): Int {
        var index = start
        while (index < text.length && text[index] in WHITESPACE) index++
        return index
    }

    private companion object {
        /**
         * These four characters are the whitespace JSON allows between tokens.
         */
        val WHITESPACE = setOf(' ', '\t', '\n', '\r')
        val LITERAL_ENDS = WHITESPACE + setOf('{', '}', '[', ']', '"', ':', ',')
        const val BYTE_ORDER_MARK = '\uFEFF'
    }
}
