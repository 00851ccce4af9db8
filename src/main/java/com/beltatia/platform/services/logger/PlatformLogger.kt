/*
 * Loggers are immutable and share one `Root`, which holds the backend, the identification
 * supplier, the clock and a random session id. They differ only in their prefix list and extra
 * fields, and each `with…` call returns a new logger. `log` joins the prefixes after the first,
 * the message and the fields JSON for the backend, and also hands it a readable line. `formatLine`
 * builds the envelope from a `PlatformLogRecord` and reads identification and the clock on every
 * call.
 */
package com.beltatia.platform.services.logger

import com.beltatia.platform.api.identification.Identification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

// Structured logger that can write one JSON line per event, reading its envelope metadata
// from the current `Identification` snapshot.
class PlatformLogger private constructor(
    private val root: Root,
    private val prefixes: List<String>,
    private val fields: Map<String, Any?>,
) {
    // State shared by every logger derived from the same root.
    class Root(
        val output: PlatformLoggerOverride,
        val identification: () -> Identification?,
        val clock: () -> Long,
        val sessionId: String,
    )

    companion object {
        // Parses the metadata as a JSON value; text that is not a single strict JSON value
        // stays as the raw string.
        private fun metadata(metadataJson: String?): Any {
            // Null or blank metadata becomes JSON null instead of an empty string.
            if (metadataJson.isNullOrBlank()) return JSONObject.NULL
            val trimmed = metadataJson.trim()
            return try {
                val tokenizer = JSONTokener(trimmed)
                val value = tokenizer.nextValue()
                // Content after the first value keeps the raw text; for example `{"a":1} x` stays
                // a string. The raw text returned is the untrimmed input.
                if (tokenizer.more()) metadataJson
                else if (value is String && !trimmed.startsWith('"')) metadataJson
                else value
            } catch (e: JSONException) {
                // Malformed input such as `{"a":` is kept as text rather than failing the line.
                metadataJson
            }
        }

        /**
         * Maps Kotlin null to `JSONObject.NULL`, because `JSONObject.put` with null drops the key;
         * this keeps every envelope key present.
         */
        private fun orNull(value: String?): Any =
            when (value) {
                null -> JSONObject.NULL
                else -> value
            }

        /**
         * With a null message and prefix "net" the result is "net " with a trailing space.
         */
        fun composeMessage(prefix: String?, message: String?): String =
            if (prefix.isNullOrEmpty()) (message ?: "") else "$prefix ${message ?: ""}"

        // UTC ISO `Z` shape for `ClientTimestamp`.
        fun isoTimestamp(epochMillis: Long): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(Date(epochMillis))
    }

    /**
     * Each call makes a new `Root` with a fresh session id. A null override uses the system
     * backend, and the default identification fills the identity keys with JSON null.
     */
    @JvmOverloads
    constructor(
        override: PlatformLoggerOverride? = null,
        identification: () -> Identification? = { null },
        clock: () -> Long = System::currentTimeMillis,
    ) : this(
        Root(
            output = override ?: PlatformLoggerOverride.system,
            identification = identification,
            clock = clock,
            sessionId = UUID.randomUUID().toString(),
        ),
        prefixes = emptyList(),
        fields = emptyMap(),
    )

    /**
     * Only the first prefix is shown in brackets; later prefixes go into the message text.
     */
    val prefix: String
        get() = prefixes.firstOrNull() ?: ""

    /**
     * Replaces the whole prefix list with the category, keeping root and fields.
     */
    internal fun withCategory(category: String): PlatformLogger =
        PlatformLogger(root, listOf(category), fields)

    fun withPrefix(prefix: String): PlatformLogger =
        PlatformLogger(root, prefixes + prefix, fields)

    /**
     * A key that is already present is overwritten by the new value.
     */
    fun withField(key: String, value: Any?): PlatformLogger =
        PlatformLogger(root, prefixes, fields + (key to value))

    /**
     * On key clashes the argument's values win over this logger's.
     */
    fun withFields(fields: Map<String, Any?>): PlatformLogger =
        PlatformLogger(root, prefixes, this.fields + fields)

    private fun fieldsJson(): String? {
        // Null means no fields, so `log` and `line` add no trailing JSON.
        if (fields.isEmpty()) return null
        val map = JSONObject()
        for ((key, value) in fields) {
            // A null from `wrap` becomes JSON null so the key is still written.
            map.put(key, JSONObject.wrap(value) ?: JSONObject.NULL)
        }
        return map.toString()
    }

    // Readable line: optional "[prefix] ", the message, the throwable and the fields JSON.
    private fun line(message: String, throwable: Throwable?, fieldsJson: String?): String =
        buildString {
            if (prefix.isNotEmpty()) {
                append('[')
                append(prefix)
                append("] ")
            }
            append(message)
            if (throwable != null) {
                append(": ")
                append(throwable)
            }
            if (fieldsJson != null) {
                append(' ')
                append(fieldsJson)
            }
        }

    @JvmOverloads
    fun d(message: String, throwable: Throwable? = null) =
        log(PlatformLogLevel.DEBUG, message, throwable)

    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) =
        log(PlatformLogLevel.ERROR, message, throwable)

    @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) =
        log(PlatformLogLevel.INFO, message, throwable)

    @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) =
        log(PlatformLogLevel.WARN, message, throwable)

    /**
     * New logger with the same root, prefixes and fields.
     */
    fun extend(): PlatformLogger = PlatformLogger(root, prefixes, fields)

    // JSON envelope for a record; when indented, the message, a newline and the JSON
    // indented by two spaces.
    @Throws(JSONException::class)
    fun formatLine(record: PlatformLogRecord, indented: Boolean): String {
        // A null identification makes all five identity keys JSON null.
        val identification = root.identification()
        // The record's own prefix is used, not this logger's prefixes.
        val message = composeMessage(record.prefix, record.message)
        val envelope =
            JSONObject()
                .put("ProjectID", orNull(identification?.projectId))
                .put("BundleID", orNull(identification?.bundleId))
                .put("ProjectVersion", orNull(identification?.gameVersion))
                .put("PlayerID", orNull(identification?.player?.accountId))
                .put("TenantID", orNull(identification?.tenantId))
                .put("SessionID", root.sessionId)
                .put("ClientTimestamp", isoTimestamp(root.clock()))
                .put("Level", record.level.name)
                .put("Filename", orNull(record.fileName))
                .put("LineNumber", record.lineNumber)
                .put("FunctionName", orNull(record.functionName))
                .put("Metadata", metadata(record.metadataJson))
                .put("ErrorMessage", orNull(record.errorMessage))
                .put("StackTrace", orNull(record.stackTrace))
                .put("Message", message)
        // Indented form example: "net hi", a newline, then the envelope pretty-printed with
        // two-space indent.
        return if (indented) "$message\n${envelope.toString(2)}" else envelope.toString()
    }

    @JvmOverloads
    fun log(level: PlatformLogLevel, message: String, throwable: Throwable? = null) {
        val fieldsJson = fieldsJson()
        // With prefixes ["A","B"], message "m" and fields {k:1}, this is "B m", the backend
        // message is `B m {"k":1}` and the line is `[A] B m {"k":1}`.
        val structuredMessage = prefixes.drop(1).plus(message).joinToString(" ")
        val backendMessage =
            if (fieldsJson == null) {
                structuredMessage
            } else {
                "$structuredMessage $fieldsJson"
            }

        // The backend also gets the first prefix separately and the readable line; the default
        // override forwards only the line.
        root.output.log(level, prefix, backendMessage, throwable, line(structuredMessage, throwable, fieldsJson))
    }
}
