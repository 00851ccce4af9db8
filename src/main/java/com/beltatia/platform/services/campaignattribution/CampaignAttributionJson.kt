package com.beltatia.platform.services.campaignattribution

/**
 * Small set of JSON helpers: string escaping, array and object assembly from
 * already-encoded members, and a reader that collects the members of a flat
 * object by name.
 *
 * @suppress
 */
internal object CampaignAttributionJson {

    /**
     * Quotes and escapes [value] as a JSON string literal, or returns `null` for a
     * null [value].
     *
     * The quote, backslash and control characters below a space are escaped, as are
     * the `\u0085`, `\u2028` and `\u2029` separators (as lowercase `\uXXXX`
     * escapes). A well-formed surrogate pair is copied verbatim; a lone surrogate
     * is replaced with `\uFFFD`.
     */
    fun quote(value: String?): String {
        if (value == null) {
            return "null"
        }
        // Two extra places hold the quotes; escapes may still grow the builder.
        val builder = StringBuilder(value.length + 2)
        builder.append('"')
        var offset = 0
        while (offset < value.length) {
            val current = value[offset]
            val isHigh = current.isHighSurrogate()
            val next = value.getOrNull(offset + 1)
            val isLow = next != null && next.isLowSurrogate()
            when {
                // A well-formed pair is emitted verbatim and its low half is
                // consumed through `offset++`; a lone surrogate becomes `\uFFFD`.
                current.isSurrogate() && isHigh && isLow -> {
                    builder.append(current)
                    builder.append(next)
                    offset++
                }
                // A lone surrogate is replaced because it has no valid UTF-8 encoding.
                current.isSurrogate() -> builder.append('\uFFFD')
                current == '\t' -> builder.append("\\t")
                current == '\n' -> builder.append("\\n")
                current == '\r' -> builder.append("\\r")
                current == '\u000C' -> builder.append("\\f")
                current == '\b' -> builder.append("\\b")
                current == '\\' -> builder.append("\\\\")
                current == '"' -> builder.append("\\\"")
                // These separators are escaped so the output never carries a raw line or paragraph
                // separator.
                current == '\u0085' ||
                    current == '\u2028' ||
                    current == '\u2029' -> builder.appendUnicodeEscape(current)
                current < ' ' -> builder.appendUnicodeEscape(current)
                else -> builder.append(current)
            }
            offset++
        }
        builder.append('"')
        return builder.toString()
    }

    /** Serializes a list of strings as a JSON array of quoted strings. */
    fun array(values: List<String>): String =
        values.joinToString(separator = ",", prefix = "[", postfix = "]") { quote(it) }

    /** Serializes `key`/value pairs as a JSON object; each value is an already-encoded JSON fragment. */
    fun objectOf(vararg members: Pair<String, String>): String =
        members.joinToString(separator = ",", prefix = "{", postfix = "}") { member ->
            "${quote(member.first)}:${member.second}"
        }

    /** Serializes a Boolean as its bare JSON token. */
    fun boolean(value: Boolean): String = if (value) "true" else "false"

    /**
     * Parses [text] and returns the members of its root object as [Fields], or null
     * when the text is blank or its root is a JSON null. Any other non-object root
     * is rejected with an `IllegalArgumentException`. A member is kept under the
     * entry of [names] that matches its name exactly, else ASCII case-insensitively;
     * members matching no entry are dropped.
     */
    fun readObject(text: String, names: Collection<String>): Fields? =
        when (val root = Parser(text).parseDocument()) {
            // A blank text yields no root from the parser, so blank input and a literal JSON null
            // both read as no object rather than as an error.
            null, is Value.Null -> null
            is Value.Members -> Fields(
                LinkedHashMap<String, MutableList<Value>>().apply {
                    // Members arrive in document order, so repeated names are appended in the
                    // order they appear and the last one ends up at the end of its list.
                    root.members.forEach { (name, value) ->
                        // An exact name match wins over a case-insensitive one.
                        val field = names.firstOrNull { it == name }
                            ?: names.firstOrNull { asciiIgnoreCaseEquals(it, name) }
                            ?: return@forEach
                        // The key is the caller's spelling from names, not the member's own, so a
                        // member named "ID" is later looked up under "id" when names holds "id".
                        getOrPut(field) { mutableListOf() }.add(value)
                    }
                },
            )
            is Value.Bool, is Value.Number, is Value.Text ->
                throw IllegalArgumentException(
                    "Cannot read a JSON ${root.kind()} as an object.",
                )
            is Value.Items ->
                throw IllegalArgumentException("Cannot read a JSON array as an object.")
        }

    /**
     * The values collected for each field name of one object. When a field occurs
     * more than once, its last value is the one read.
     */
    class Fields(
        private val values: Map<String, List<Value>>,
    ) {
        /**
         * Reads [name] as a Boolean, or false when the field is absent. A string
         * reads as `true` or `false` case-insensitively, and a number is `true`
         * unless it is zero.
         */
        fun boolean(name: String): Boolean {
            // Only an absent field reads as false; a field holding JSON null, an object or an
            // array throws.
            val values = values[name] ?: return false
            var result = false
            // Every collected value is converted, not only the last, so an earlier duplicate that
            // cannot be read as a Boolean throws even when the last one could.
            values.forEach { result = it.booleanValue() }
            return result
        }

        /**
         * Reads [name] as a string: a number as its literal and a Boolean as its
         * bare token, or null when the field is absent or holds a JSON null.
         */
        fun string(name: String): String? {
            val values = values[name] ?: return null
            var result: String? = null
            // As in boolean, earlier duplicates are still converted, so an object or array
            // anywhere in the list throws.
            values.forEach { result = it.stringValue() }
            return result
        }
    }

    /**
     * Appends [character] as a `\uXXXX` escape with four lowercase hexadecimal
     * digits.
     */
    private fun StringBuilder.appendUnicodeEscape(character: Char) {
        append("\\u")
        append(LOWER_HEX[(character.code shr 12) and 0xF])
        append(LOWER_HEX[(character.code shr 8) and 0xF])
        append(LOWER_HEX[(character.code shr 4) and 0xF])
        append(LOWER_HEX[character.code and 0xF])
    }

    /** Lowercase hexadecimal digits used by [appendUnicodeEscape]. */
    private const val LOWER_HEX = "0123456789abcdef"

    /** Uppercases an ASCII letter; any other character is returned unchanged. */
    private fun Char.asciiUppercase(): Char = when (this) {
        in 'a'..'z' -> this - ('a' - 'A')
        else -> this
    }

    /**
     * Compares two strings ASCII case-insensitively: only `a` through `z` are
     * folded, so non-ASCII letters must match exactly.
     */
    internal fun asciiIgnoreCaseEquals(left: String, right: String): Boolean =
        left.length == right.length && left.indices.all { offset ->
            left[offset].asciiUppercase() == right[offset].asciiUppercase()
        }

    /**
     * Reads the value as a Boolean: a Boolean as is, a string naming `true` or
     * `false` case-insensitively, and a number as `true` unless it is zero. Any
     * other value is rejected with an `IllegalArgumentException`.
     */
    private fun Value.booleanValue(): Boolean {
        return when (this) {
            is Value.Bool -> value
            is Value.Number -> literal.isNonZero()
            is Value.Text -> parseBooleanText(text)
                ?: throw IllegalArgumentException(
                    "Cannot read the string '$text' as a boolean.",
                )
            else -> throw IllegalArgumentException("Cannot read a JSON ${kind()} as a boolean.")
        }
    }

    /**
     * Reads the value as a string: a string as is, a number as its literal, a
     * Boolean as its bare token and null as a null result. Objects and arrays are
     * rejected with an `IllegalArgumentException`.
     */
    private fun Value.stringValue(): String? {
        return when (this) {
            is Value.Text -> text
            is Value.Number -> literal
            is Value.Bool -> boolean(value)
            is Value.Null -> null
            else -> throw IllegalArgumentException("Cannot read a JSON ${kind()} as a string.")
        }
    }

    /**
     * Whether a number literal is non-zero: a fraction or exponent is evaluated as a
     * double, otherwise any digit from 1 to 9 makes it non-zero.
     */
    private fun String.isNonZero(): Boolean {
        // A fraction or exponent needs real evaluation: "0e5" and "0.0" are zero, while "0.5" is
        // not. A value too small for a double, such as "1e-400", also converts to 0.0 and reads as
        // false.
        for (offset in indices) {
            when (this[offset]) {
                '.', 'e', 'E' -> return toDouble() != 0.0
                else -> Unit
            }
        }
        // A plain integer is decided by its digits alone, so "-0" is false and an integer too long
        // for any numeric type still reads correctly.
        for (offset in indices) {
            if (this[offset] in '1'..'9') {
                return true
            }
        }
        return false
    }

    /** The JSON kind a failed read names. */
    private fun Value.kind(): String {
        // The when lists every Value type without an else, so a new subtype fails to compile until
        // it is named here.
        return when (this) {
            is Value.Text -> "string"
            is Value.Number -> "number"
            is Value.Bool -> "boolean"
            is Value.Null -> "null"
            is Value.Members -> "object"
            is Value.Items -> "array"
        }
    }

    /**
     * Reads `true` or `false` case-insensitively after trimming whitespace and
     * `\u0000` from both ends, or returns null for any other text.
     */
    private fun parseBooleanText(text: String): Boolean? {
        if (text.isEmpty()) {
            return null
        }
        var start = 0
        var end = text.length - 1
        var trimming = true
        // The first phase advances start past leading padding, the second pulls end back past
        // trailing padding; if the text is all padding, start passes end and the token is empty.
        while (start <= end) {
            val index = if (trimming) start else end
            val current = text[index]
            val cleaned = current.isWhiteSpaceChar() || current == '\u0000'
            if (trimming) {
                if (cleaned) {
                    start++
                } else {
                    trimming = false
                }
            } else if (cleaned) {
                end--
            } else {
                break
            }
        }
        // end is inclusive, hence the +1.
        val token = text.subSequence(start, end + 1).toString()
        return when {
            asciiIgnoreCaseEquals(token, "true") -> true
            asciiIgnoreCaseEquals(token, "false") -> false
            else -> null
        }
    }

    /** The maximum nesting of objects and arrays the [Parser] accepts. */
    private const val MAX_DEPTH = 64

    /** A parsed JSON value. */
    internal sealed interface Value {
        object Null : Value
        class Bool(val value: Boolean) : Value
        class Text(val text: String) : Value
        /**
         * The number is kept as its source literal, not a parsed value.
         */
        class Number(val literal: String) : Value
        class Members(val members: List<Pair<String, Value>>) : Value
        class Items(val items: List<Value>) : Value
    }

    /**
     * A recursive-descent JSON parser. Nesting is limited to [MAX_DEPTH] levels so
     * a crafted input cannot overflow the stack, and every error is reported as an
     * `IllegalArgumentException` naming the position where reading stopped.
     */
    internal class Parser(private val text: String) {
        private var index = 0
        private var depth = 0

        /**
         * Reads the single root value, or returns null when the text is blank. Text
         * after the value other than whitespace is rejected.
         */
        fun parseDocument(): Value? {
            // Checking for blank text first lets an empty document return null instead of failing
            // as an unexpected end.
            skipWhiteSpace()
            if (index == text.length) {
                return null
            }
            val value = parseValue()
            skipWhiteSpace()
            if (index != text.length) {
                fail("Additional text found after the JSON value")
            }
            return value
        }

        /** Reads [expected], or fails when the next character is anything else. */
        private fun expect(expected: Char) {
            if (take() != expected) {
                // take has already advanced, so the reported position is one past the unexpected
                // character.
                fail("Expected '$expected'")
            }
        }

        /** Aborts reading with an error that names the stopping [index]. */
        private fun fail(reason: String): Nothing {
            throw IllegalArgumentException("$reason at position $index of the JSON text.")
        }

        /** Reads a `[`-delimited array, entering its nesting level first like [parseObject]. */
        private fun parseArray(): Value {
            // The level is entered before the bracket is consumed, so a depth failure reports the
            // bracket's own position.
            enterContainer()
            index++
            val items = mutableListOf<Value>()
            skipWhiteSpace()
            // The early return for an empty array must undo its own nesting level, or sibling
            // containers would count toward the limit.
            if (peek() == ']') {
                index++
                depth--
                return Value.Items(items)
            }
            while (true) {
                skipWhiteSpace()
                items.add(parseValue())
                skipWhiteSpace()
                // At the end of the text take returns null, which matches neither ',' nor ']', so
                // a truncated array fails here.
                val terminator = take()
                if (terminator == ',') {
                    continue
                }
                if (terminator != ']') {
                    fail("Expected ',' or ']'")
                }
                break
            }
            // On failure the level is never restored, since fail throws and the parser is
            // abandoned.
            depth--
            return Value.Items(items)
        }

        /** Enters one nesting level, refusing one past [MAX_DEPTH]. */
        private fun enterContainer() {
            // The count rises before the check, so 64 nested containers are accepted and the 65th
            // fails.
            depth++
            if (depth > MAX_DEPTH) {
                fail("The JSON nesting exceeds the maximum depth of $MAX_DEPTH")
            }
        }

        /** Decodes one escape whose introducing backslash is already consumed. */
        private fun parseEscape(): Char {
            if (index >= text.length) {
                fail("Unterminated escape sequence")
            }
            // A JSON text may escape the solidus, so "\/" decodes to "/".
            return when (val current = text[index++]) {
                '"', '\\', '/' -> current
                'b' -> '\b'
                'f' -> '\u000C'
                'n' -> '\n'
                'r' -> '\r'
                't' -> '\t'
                'u' -> parseUnicodeEscape()
                else -> fail("Bad JSON escape sequence '\\$current'")
            }
        }

        /** Reads the keyword [literal] and returns [value], or fails on a misspelling. */
        private fun parseLiteral(literal: String, value: Value): Value {
            if (!text.startsWith(literal, index)) {
                // parseValue only calls this after peeking the first letter, so index is always in
                // range here.
                fail("Unexpected character '${text[index]}'")
            }
            index += literal.length
            return value
        }

        /**
         * Reads one number: an optional `-`, either a single `0` or a run of digits,
         * an optional fraction and an optional exponent with an optional sign. The
         * number must be followed by whitespace, `,`, `}`, `]` or the end of the text.
         */
        private fun parseNumber(): Value {
            val numberStart = index
            if (peek() == '-') {
                index++
            }
            // Only one leading zero is consumed, so "0" and "-0.5" parse but "00" does not.
            if (peek() == '0') {
                index++
            } else if (!readDigits()) {
                fail("Invalid number")
            }
            if (peek() == '.') {
                index++
                if (!readDigits()) {
                    fail("Invalid number")
                }
            }
            if (peek() == 'e' || peek() == 'E') {
                index++
                if (peek() == '+' || peek() == '-') {
                    index++
                }
                if (!readDigits()) {
                    fail("Invalid number")
                }
            }
            // The literal is kept as text, so reading it as a string returns "1.50" unchanged
            // instead of a converted number.
            val literal = text.substring(numberStart, index)
            val next = peek()
            // This check also rejects a leading zero: in "01" the single 0 is taken and the
            // following 1 fails here.
            if (next != null && !next.isWhiteSpaceChar() &&
                next != ',' && next != '}' && next != ']'
            ) {
                fail("Unexpected character '$next' after a number")
            }
            return Value.Number(literal)
        }

        /** Reads a `{`-delimited object whose member names must be quoted strings. */
        private fun parseObject(): Value {
            enterContainer()
            index++ // the opening brace
            val members = mutableListOf<Pair<String, Value>>()
            skipWhiteSpace()
            if (peek() == '}') {
                index++
                depth--
                return Value.Members(members)
            }
            while (true) {
                skipWhiteSpace()
                // Member names must be quoted strings; a bare word fails here.
                if (peek() != '"') {
                    fail("Expected a property name")
                }
                val name = parseString()
                skipWhiteSpace()
                expect(':')
                skipWhiteSpace()
                val value = parseValue()
                // Duplicate names are all kept; readObject decides which one is read.
                members.add(name to value)
                skipWhiteSpace()
                val terminator = take()
                if (terminator == ',') {
                    continue
                }
                if (terminator != '}') {
                    fail("Expected ',' or '}'")
                }
                break
            }
            depth--
            return Value.Members(members)
        }

        /** Returns the current character, or null past the end of [text]. */
        private fun peek(): Char? = text.getOrNull(index)

        /** Skips a run of digits and returns whether at least one digit was read. */
        private fun readDigits(): Boolean {
            val start = index
            while (index < text.length && text[index] in '0'..'9') {
                index++
            }
            return index > start
        }

        /** Rewrites every lone surrogate half in [units] to `\uFFFD`, keeping a well-paired sequence intact. */
        private fun replaceLoneSurrogates(units: CharSequence): String {
            val builder = StringBuilder(units.length)
            var offset = 0
            while (offset < units.length) {
                val current = units[offset]
                val isHigh = current.isHighSurrogate()
                val next = units.getOrNull(offset + 1)
                when {
                    isHigh && next != null && next.isLowSurrogate() -> {
                        builder.append(current)
                        builder.append(next)
                        offset++
                    }
                    current.isSurrogate() -> builder.append('\uFFFD')
                    else -> builder.append(current)
                }
                offset++
            }
            return builder.toString()
        }

        /** Skips whitespace at the current index. */
        private fun skipWhiteSpace() {
            // Any character isWhiteSpaceChar accepts is skipped between tokens, including no-break
            // and other Unicode spaces.
            while (index < text.length && text[index].isWhiteSpaceChar()) {
                index++
            }
        }

        /** Reads one value, dispatched on its first character. */
        private fun parseValue(): Value = when (val current = peek()) {
            '{' -> parseObject()
            '[' -> parseArray()
            '"' -> Value.Text(parseString())
            't' -> parseLiteral("true", Value.Bool(true))
            'f' -> parseLiteral("false", Value.Bool(false))
            'n' -> parseLiteral("null", Value.Null)
            '-', in '0'..'9' -> parseNumber()
            null -> fail("Unexpected end of the JSON text")
            else -> fail("Unexpected character '$current'")
        }

        /**
         * Reads the four hexadecimal digits of a `\uXXXX` escape whose backslash and
         * `u` are already consumed, refusing a truncated escape.
         */
        private fun parseUnicodeEscape(): Char {
            var unit = 0
            // Checking all four digits up front keeps the loop from reading past the end.
            if (index + 4 > text.length) {
                fail("Unterminated unicode escape sequence")
            }
            repeat(4) {
                val digit = when (val hex = text[index]) {
                    in '0'..'9' -> hex - '0'
                    in 'a'..'f' -> hex - 'a' + 10
                    in 'A'..'F' -> hex - 'A' + 10
                    else -> fail("Invalid unicode escape sequence")
                }
                // Each digit shifts in four bits; "00e9" builds 0x0, 0x0, 0xE, then 0xE9.
                unit = (unit shl 4) or digit
                index++
            }
            // Four hexadecimal digits are at most 0xFFFF, which always fits in one Char.
            return unit.toChar()
        }

        /** Reads one quoted string whose opening `"` is still ahead, refusing a truncated literal. */
        private fun parseString(): String {
            index++ // the opening quote
            val builder = StringBuilder()
            while (true) {
                if (index >= text.length) {
                    fail("Unterminated string")
                }
                when (val current = text[index++]) {
                    '"' -> return replaceLoneSurrogates(builder)
                    '\\' -> builder.append(parseEscape())
                    else -> builder.append(current)
                }
            }
        }

        /** Takes the next character, or null past the end of [text]. */
        private fun take(): Char? {
            // At the end of the text this returns null without moving the index.
            val current = peek() ?: return null
            index++
            return current
        }
    }
}

/** Whether this character is a space, a tab or line break, or a Unicode space separator. */
internal fun Char.isWhiteSpaceChar(): Boolean = when (this) {
    ' ',          // Space
    '\u00A0',     // No-Break Space
    '\u1680',     // Ogham Space Mark
    '\u2000',     // En Quad
    '\u2001',     // Em Quad
    '\u2002',     // En Space
    '\u2003',     // Em Space
    '\u2004',     // Three-Per-Em Space
    '\u2005',     // Four-Per-Em Space
    '\u2006',     // Six-Per-Em Space
    '\u2007',     // Figure Space
    '\u2008',     // Punctuation Space
    '\u2009',     // Thin Space
    '\u200A',     // Hair Space
    '\u202F',     // Narrow No-Break Space
    '\u205F',     // Medium Mathematical Space
    '\u3000',     // Ideographic Space
    in '\t'..'\r', // U+0009 Tab..U+000D Carriage Return
    -> true
    else -> false
}


/** Returns true when the string is null or made only of whitespace characters. */
public fun String?.isNullOrWhiteSpace(): Boolean {
    // An empty string skips the loop and returns true, the same as null.
    if (this != null) {
        for (character in this) {
            if (!isWhiteSpaceChar(character)) {
                return false
            }
        }
    }
    return true
}

/**
 * Latin-1 characters are whitespace when they are a space, a control character from tab to
 * carriage return, NEL or a no-break space; other characters when they are space, line or
 * paragraph separators.
 */
@JvmName("isWhiteSpaceCharacter")
public fun isWhiteSpaceChar(character: Char): Boolean =
    if (character <= '\u00ff') {
        character == ' ' || character in '\t'..'\r' || character == '\u0085' || character == '\u00a0'
    } else {
        // Outside Latin-1, only the separator categories count. For example, U+2028 gives true,
        // while a zero-width joiner gives false.
        when (Character.getType(character)) {
            Character.SPACE_SEPARATOR.toInt(),
            Character.LINE_SEPARATOR.toInt(),
            Character.PARAGRAPH_SEPARATOR.toInt(),
            -> true
            else -> false
        }
    }
