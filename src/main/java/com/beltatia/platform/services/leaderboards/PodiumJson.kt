/*
 * Turns response text into Gson elements and reads values from them leniently: a missing value
 * becomes null, 0 or false, a key may match in any case, and numbers and booleans are accepted
 * from other JSON types. parse checks nesting depth before Gson runs, and field pairs key lookup
 * with retrieval so callers can pass its result to the typed readers. Every rejected input,
 * including Gson's own parse errors, surfaces as DecodeFailure.
 */
package com.beltatia.platform.services.leaderboards

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Lenient decoding helpers for leaderboard JSON bodies.
 */
internal object PodiumJson {
    const val MAX_DEPTH = 64

    fun parse(text: String?): JsonElement? {
        // Null, empty or whitespace-only text yields null rather than a failure.
        if (text.isNullOrBlank()) return null
        checkDepth(text)
        return try {
            JsonParser.parseString(text)
        } catch (exception: RuntimeException) {
            throw DecodeFailure("The body is not JSON.", exception)
        }
    }

    // An exact key wins; otherwise the smallest case-insensitive match is used.
    fun key(json: JsonObject, name: String): String? =
        if (json.has(name)) {
            name
        } else {
            // Ties are broken by String ordering, where uppercase sorts first: asking for "score"
            // among Score and SCORE returns SCORE.
            json.entrySet().map { it.key }.filter { it.equals(name, ignoreCase = true) }.minOrNull()
        }

    fun field(json: JsonObject, name: String) = key(json, name)?.let(json::get)

    /**
     * Numbers and booleans come back as their text, for example 12 as "12".
     */
    fun string(element: JsonElement?): String? =
        when (element) {
            null, is JsonNull -> null
            is JsonPrimitive -> element.asString
            else -> throw DecodeFailure("Expected a string.")
        }

    fun int(element: JsonElement?): Int {
        if (element == null) return 0
        // Unlike long, int refuses booleans and never rounds, so 3.5 fails. The string " +7 "
        // reads as 7, and explicit JSON null throws.
        if (element !is JsonPrimitive || element.isBoolean) throw DecodeFailure("Expected an integer.")
        return integerText(element.asString.trim(), Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
    }

    fun long(element: JsonElement?): Long = integer(element, Long.MIN_VALUE, Long.MAX_VALUE)

    fun boolean(element: JsonElement?): Boolean =
        when (element) {
            // Only a missing element means false, because JSON null is not a primitive and throws.
            // Any non-zero number is true, so 0.5 is true.
            null -> false
            is JsonPrimitive if element.isBoolean -> element.asBoolean
            is JsonPrimitive if element.isNumber -> element.asDouble != 0.0
            is JsonPrimitive -> when {
                element.asString.trim().lowercase() == "true" -> true
                element.asString.trim().lowercase() == "false" -> false
                else -> throw DecodeFailure("Expected a boolean.")
            }
            else -> throw DecodeFailure("Expected a boolean.")
        }

    private fun integer(element: JsonElement?, minimum: Long, maximum: Long): Long {
        if (element == null) return 0
        // Booleans count as 1 or 0.
        if (element !is JsonPrimitive) throw DecodeFailure("Expected an integer.")
        if (element.isBoolean) return if (element.asBoolean) 1 else 0
        // String text may carry a plus sign, but "12.0" as a string fails rather than being
        // rounded.
        if (!element.isNumber) return integerText(element.asString.trim(), minimum, maximum)
        val text = element.asString
        if (INTEGER.matches(text)) return integerText(text, minimum, maximum)
        // Non-integer numbers are rounded to the nearest whole value inside the 64-bit range.
        val scalar = text.toDoubleOrNull() ?: throw DecodeFailure("Expected a number.")
        if (!(scalar >= -9_223_372_036_854_775_808.0) || !(scalar < 9_223_372_036_854_775_808.0)) throw DecodeFailure("The number is outside the 64-bit range.")
        // rint rounds halves to the even neighbour, so 2.5 becomes 2. The negated comparisons
        // reject 2^63 and above, including infinities from text such as 1e400.
        return Math.rint(scalar).toLong()
    }

    private fun integerText(text: String, minimum: Long, maximum: Long): Long {
        if (!SIGNED_INTEGER.matches(text)) throw DecodeFailure("Expected an integer.")
        val value = text.removePrefix("+").toBigInteger()
        // Comparing as BigInteger catches values too large even for Long before narrowing.
        if (value < minimum.toBigInteger() || value > maximum.toBigInteger()) throw DecodeFailure("The integer is out of range.")
        return value.toLong()
    }

    // Rejects bodies nested deeper than MAX_DEPTH before they reach the parser.
    private fun checkDepth(text: String) {
        var depth = 0
        var index = 0
        var inString = false
        while (index < text.length) {
            val character = text[index]
            when {
                // A backslash inside a string skips the next character, so an escaped quote does
                // not end the string and brackets inside strings are never counted.
                inString && character == '\\' -> index++
                inString && character == '"' -> inString = false
                inString -> Unit
                character == '"' -> inString = true
                // The 65th unclosed { or [ fails.
                character == '{' || character == '[' -> if (++depth > MAX_DEPTH) throw DecodeFailure("The body is nested deeper than 64 levels.")
                character == '}' || character == ']' -> depth--
            }
            index++
        }
    }

    private val INTEGER = Regex("-?\\d+")
    private val SIGNED_INTEGER = Regex("[+-]?\\d+")
    private const val LONG_RANGE_START = -9_223_372_036_854_775_808.0
    private const val LONG_RANGE_END = 9_223_372_036_854_775_808.0

    internal class DecodeFailure(message: String, cause: Throwable? = null) : Exception(message, cause)
}
