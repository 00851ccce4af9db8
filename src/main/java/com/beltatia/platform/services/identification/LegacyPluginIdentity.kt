package com.beltatia.platform.services.identification

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.beltatia.platform.api.identification.InstallInfo
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Decodes the install records persisted by the legacy identification plugin, so Identification can recognise an
 * existing player.
 */
internal object LegacyPluginIdentity {

    /**
     * Parses one persisted install record into an [InstallInfo], or null when it is absent, unreadable, or holds no
     * valid install id. The timestamp is read as a calendar date, falling back to [nowUnixSeconds]. [record] names it
     * in diagnostics. The platform version is not stored in the record, so it is left empty.
     */
    fun parseInstall(
        json: String?,
        record: String,
        nowUnixSeconds: Long
    ): InstallInfo? {
        json ?: return null

        // Malformed JSON throws a runtime exception from the parser. Valid JSON that is not an
        // object, such as an array, yields a null root and is rejected below as having no install
        // id.
        val root: JsonObject? = try {
            JsonParser.parseString(json) as? JsonObject
        } catch (e: RuntimeException) {
            IdentificationLog.w("The legacy plugin $record record is not valid JSON; ignoring it.", e)
            return null
        }

        val gameInstallId = root?.string("gameInstallId")
        // Only an 8-4-4-4-12 hex id in either case is accepted, so a mangled record is never taken
        // for an existing player.
        if (root == null || gameInstallId == null || !UUID_PATTERN.matches(gameInstallId)) {
            IdentificationLog.w("The legacy plugin $record record holds no valid install id; ignoring it.")
            return null
        }

        // A missing or unreadable date does not reject the record; the install is dated to the
        // caller's current time instead.
        val epochSeconds = parseDate(root.string("gameInstallTimestamp")) ?: nowUnixSeconds

        return InstallInfo(
            gameInstallId = gameInstallId,
            gameInstallEpochMillis = epochMillisFromUnixSeconds(epochSeconds),
            platformVersion = "",
            gameVersion = root.string("gameVersion") ?: "",
            gameBuildNumber = root.string("gameBuildNumber") ?: ""
        )
    }

    /** Reads [key] from the object only when it is a string, so the accessor never throws on a mistyped field. */
    private fun JsonObject.string(key: String): String? {
        val value = get(key) ?: return null
        // A number, object or JSON null under the key reads as absent rather than being coerced.
        return if (value is JsonPrimitive && value.isString) value.asString else null
    }

    /**
     * The `"yyyy-MM-dd"` date, as unix seconds at midnight UTC, or null when it is absent or unreadable.
     */
    private fun parseDate(date: String?): Long? {
        if (date.isNullOrBlank()) {
            return null
        }
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
        // Non-lenient parsing rejects out-of-range fields such as a month of 13 instead of rolling
        // them over.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
            isLenient = false
        }
        return try {
            // Midnight UTC in millis divided by 1000 gives unix seconds. parse(String) reads from
            // the start of the text and may ignore trailing characters.
            formatter.parse(date)?.time?.div(1000L)
        } catch (e: ParseException) {
            IdentificationLog.w("The legacy plugin install date '$date' is unreadable; using the current time.", e)
            null
        }
    }

    private val UUID_PATTERN = Regex(
        "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$"
    )
}
