package com.beltatia.platform.utilities.jwt

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import java.io.IOException
import java.math.BigInteger
import kotlin.math.floor

/**
 * Reads JWT payloads and claims.
 *
 * Decoding and parsing failures are reported through [Outcome.Failure].
 */
class JwtHelper(
    private val dateProvider: DateProvider = SystemDateProvider(),
) {
    companion object {
        const val SUBJECT_CLAIM = "sub"

        /** The Unix timestamp of 9999-12-31T23:59:59Z. */
        const val MAXIMUM_EXPIRATION_SECONDS: Long = 253_402_300_799L

        /** Maximum nesting depth of the JSON payload. */
        private const val MAXIMUM_DEPTH = 512

        private const val DESERIALIZED_PAYLOAD_IS_NULL = "Deserialized payload is null"

        /** Characters treated as whitespace. */
        private val WHITESPACE: Set<Char> = setOf(' ', '\t', '\r', '\n')

        private val elementAdapter: TypeAdapter<JsonElement> =
            Gson().getAdapter(JsonElement::class.java)
    }

    /**
     * Decodes the payload part of a JWT into a map of claims. A null or empty token,
     * a wrong number of parts, an empty payload, invalid Base64 and invalid JSON are
     * reported as failures.
     */
    fun decodePayload(jwt: String?): Outcome<Map<String, Any?>, JwtFailure> {
        if (jwt.isNullOrEmpty()) return Outcome.Failure(JwtFailure("JWT token is null or empty"))

        val parts = jwt.split('.')
        if (parts.size != 3) {
            return Outcome.Failure(JwtFailure("Invalid JWT structure. Expected 3 parts, got ${parts.size}"))
        }

        val payloadPart = parts[1]
        if (payloadPart.isEmpty()) return Outcome.Failure(JwtFailure("JWT payload part is empty"))

        val bytes = decodeBase64Url(payloadPart) ?: return Outcome.Failure(
            JwtFailure("The payload of JWT $jwt is not valid Base64. The error was: The input is not a valid Base64 string."),
        )

        return parseObject(String(bytes, Charsets.UTF_8), jwt)
    }

    fun isJwtToken(jwt: String?): Boolean = decodePayload(jwt) is Outcome.Success

    /**
     * A missing `exp` claim means the token is not expired. A non-numeric, non-positive
     * or out-of-range `exp` is reported as a failure.
     */
    fun isTokenExpired(jwt: String?): Outcome<Boolean, JwtFailure> {
        val payload = when (val outcome = decodePayload(jwt)) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> return Outcome.Failure(outcome.error)
        }

        if (!payload.containsKey("exp")) return Outcome.Success(false)

        val expiration = payload["exp"]
        val expSeconds = when (expiration) {
            is Long -> expiration
            is Double -> floor(expiration).toLong()
            else -> {
                val jsonType = expiration.dotNetTypeName()
                return Outcome.Failure(
                    JwtFailure(
                        "Expected the expiration to be a numeric value, but got $jsonType with value " +
                            "${expiration.dotNetText()}. The error was: Invalid expiration type: $jsonType",
                    ),
                )
            }
        }

        if (expSeconds <= 0) {
            return Outcome.Failure(JwtFailure("Invalid expiration timestamp range: $expSeconds"))
        }

        if (expSeconds > MAXIMUM_EXPIRATION_SECONDS) {
            return Outcome.Failure(
                JwtFailure(
                    "Failed to decode the expiration timestamp $expSeconds from JWT ${jwt.orEmpty()}. " +
                        "The error was: The expiration is after 9999-12-31T23:59:59Z.",
                ),
            )
        }

        return Outcome.Success(dateProvider.nowUnixSeconds > expSeconds)
    }

    /**
     * @return the validity of the token and the failure met while reading it, if any.
     */
    fun isTokenStillValid(jwt: String?): JwtReading<Boolean> {
        if (jwt.isNullOrEmpty()) return JwtReading(value = false)

        val decoded = decodePayload(jwt)
        if (decoded is Outcome.Failure) return JwtReading(value = false, failure = decoded.error)

        return when (val expired = isTokenExpired(jwt)) {
            is Outcome.Success -> JwtReading(value = !expired.value)
            // The failure is surfaced, but the token is still treated as valid.
            is Outcome.Failure -> JwtReading(value = true, failure = expired.error)
        }
    }

    /**
     * Reads the subject claim, or returns [fallback] when the claim is missing or the
     * payload can't be decoded.
     */
    fun subjectClaim(jwt: String, fallback: String): JwtReading<String> {
        if (jwt.isEmpty()) return JwtReading(value = fallback)

        return when (val payload = decodePayload(jwt)) {
            is Outcome.Success -> {
                val subject = payload.value[SUBJECT_CLAIM]
                JwtReading(value = subject?.toString() ?: fallback)
            }
            is Outcome.Failure -> JwtReading(value = fallback, failure = payload.error)
        }
    }

    // region Strict base64 and JSON parsing

    /**
     * Decodes a Base64Url string: URL-safe characters are replaced, padding is added and
     * decoding is strict. Returns null for invalid input.
     */
    private fun decodeBase64Url(base64Url: String): ByteArray? {
        var value = base64Url.replace('-', '+').replace('_', '/')

        val padding = 4 - value.length % 4
        if (padding < 4) value += "=".repeat(padding)

        // Whitespace is removed before validation.
        val filtered = buildString(value.length) {
            for (character in value) if (character !in WHITESPACE) append(character)
        }

        if (!isStrictBase64(filtered)) return null
        return Base64.decode(filtered, Base64.DEFAULT or Base64.NO_WRAP)
    }

    /** Text of a value, with booleans written as `True` and `False`. */
    private fun Any?.dotNetText(): String = when (this) {
        null -> ""
        is String -> this
        is Boolean -> if (this) "True" else "False"
        else -> toString()
    }

    /** .NET type name matching the kind of a parsed JSON value. */
    private fun Any?.dotNetTypeName(): String = when (this) {
        null -> ""
        is String -> "System.String"
        is Boolean -> "System.Boolean"
        is BigInteger -> "System.Numerics.BigInteger"
        is Map<*, *> -> "Newtonsoft.Json.Linq.JObject"
        is List<*> -> "Newtonsoft.Json.Linq.JArray"
        else -> javaClass.name
    }

    private fun isBase64Character(character: Char): Boolean =
        ('A' <= character && character <= 'Z') ||
            ('a' <= character && character <= 'z') ||
            ('0' <= character && character <= '9') ||
            character == '+' ||
            character == '/'

    /**
     * Checks for Base64 whose length is a multiple of four, with at most two trailing
     * padding characters and only Base64 characters before them.
     */
    private fun isStrictBase64(value: String): Boolean {
        if (value.length % 4 != 0) return false

        val padding = value.length - value.trimEnd('=').length
        if (padding > 2) return false

        return value.dropLast(padding).all(::isBase64Character)
    }

    private fun notValidJson(jwt: String, detail: String?, cause: Throwable? = null): Outcome.Failure<JwtFailure> =
        Outcome.Failure(JwtFailure("The payload of JWT $jwt is not valid JSON. The error was: $detail", cause))

    /** Converts a JSON number literal to a number value. */
    private fun numberValue(literal: String): Any {
        // Integral literals → Long/BigInteger, literals with '.' or exponent → Double.
        if (literal.any { it == '.' || it == 'e' || it == 'E' }) {
            val double = literal.toDouble()
            if (double.isInfinite()) throw NumberFormatException("The number $literal is out of the range of a Double.")
            return double
        }
        return literal.toLongOrNull() ?: BigInteger(literal)
    }

    /**
     * Strictly parses the payload into a map of values. Integer literals become
     * `Long` or `BigInteger`, literals with `.` or an exponent become `Double`.
     */
    private fun parseObject(json: String, jwt: String): Outcome<Map<String, Any?>, JwtFailure> {
        // Whitespace-only payloads count as a null payload.
        if (json.none { it !in WHITESPACE }) return Outcome.Failure(JwtFailure(DESERIALIZED_PAYLOAD_IS_NULL))

        if (json.startsWith('\uFEFF')) return notValidJson(jwt, "The payload starts with a byte order mark.")

        if (isNestedTooDeeply(json)) return notValidJson(jwt, "The JSON text is nested too deeply")

        return try {
            val reader = JsonReader(json.reader()).apply {
                isLenient = false
                setNestingLimit(MAXIMUM_DEPTH)
            }

            val element: JsonElement = elementAdapter.read(reader)

            if (reader.peek() != JsonToken.END_DOCUMENT) {
                notValidJson(jwt, "Unexpected content after the JSON value.")
            } else when (element) {
                is JsonNull -> Outcome.Failure(JwtFailure(DESERIALIZED_PAYLOAD_IS_NULL))
                !is JsonObject -> notValidJson(jwt, "The payload is not a JSON object.")
                else -> Outcome.Success(element.toMap())
            }
        } catch (exception: IOException) {
            notValidJson(jwt, exception.message, exception)
        } catch (exception: JsonParseException) {
            notValidJson(jwt, exception.message, exception)
        } catch (exception: NumberFormatException) {
            notValidJson(jwt, exception.message, exception)
        }
    }

    /**
     * Reports whether the nesting depth exceeds [MAXIMUM_DEPTH]: opening brackets are
     * counted outside of string literals.
     */
    private fun isNestedTooDeeply(json: String): Boolean {
        var depth = 0
        var inString = false
        var escaped = false
        for (character in json) {
            if (escaped) {
                escaped = false
            } else if (inString && character == '\\') {
                escaped = true
            } else if (character == '"') {
                inString = !inString
            } else if (!inString) {
                when (character) {
                    '{', '[' -> if (++depth > MAXIMUM_DEPTH) return true
                    '}', ']' -> depth--
                }
            }
        }
        return false
    }

    private fun JsonObject.toMap(): Map<String, Any?> {
        return entrySet().associate { (name, value) -> name to value.toValue() }
    }

    private fun JsonArray.toList(): List<Any?> = map { it.toValue() }

    private fun JsonElement.toValue(): Any? = when (this) {
        is JsonNull -> null
        is JsonObject -> toMap()
        is JsonArray -> toList()
        else -> (this as JsonPrimitive).toValue()
    }

    private fun JsonPrimitive.toValue(): Any = when {
        isBoolean -> asBoolean
        isString -> asString
        else -> numberValue(asString)
    }
}
// endregion
