package com.beltatia.platform.services.notifications

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Reads and writes the cache of scheduled notifications: a JSON object keyed by code, whose entries hold
 *  the fire date as an ISO 8601 string and the channel, campaign and custom ids.
 */
object ScheduledNotificationJson {
    private const val FIRE_DATE = "fireDate"
    private const val CHANNEL_ID = "channelId"
    private const val CAMPAIGN_ID = "campaignId"
    private const val CUSTOM_ID = "customId"

    private const val MILLIS_PER_SECOND = 1_000
    private const val SECONDS_PER_MINUTE = 60
    private const val MINUTES_PER_HOUR = 60
    private const val MILLIS_PER_MINUTE = MILLIS_PER_SECOND * SECONDS_PER_MINUTE
    private const val TICK_DIGITS = 7  // DateTime ticks per second, as decimal digits

    /**
     * An ISO 8601 date and time:
     *  - an optional fraction of up to seven digits;
     *  - an optional offset, either 'Z' or ±HH, ±HHMM or ±HH:MM.
     */
    private val isoDate = Regex(
        """^(\d{4})-(\d{2})-(\d{2})T(\d{2}):(\d{2}):(\d{2})(?:\.(\d{1,7}))?(Z|[+-]\d{2}(?::?\d{2})?)?$"""
    )

    /**
     * Returns the UTC offset of a "±HH", "±HH:MM" or "±HHMM" suffix, in milliseconds.
     */
    private fun offsetMillis(suffix: String): Long {
        // The sign applies to the whole offset: "-05:30" gives -(5 × 60 + 30) = -330 minutes.
        val negative = suffix[0] == '-'
        // "+05:30" and "+0530" both become "0530", and "+05" becomes "05".
        val digits = suffix.substring(1).replace(":", "")  // "HH" or "HHMM"
        val offset = digits.substring(0, 2).toInt() * MINUTES_PER_HOUR +
                (if (digits.length > 2) digits.substring(2).toInt() else 0)

        // With the example above, -330 minutes is -19,800,000 ms.
        return (if (negative) -offset else offset) * MILLIS_PER_MINUTE.toLong()
    }

    /**
     * The member of that name, or else the first member whose name matches it ignoring case.
     */
    private fun property(entry: JsonObject, name: String): JsonElement? = entry.get(name)
        ?: entry.entrySet().firstNotNullOfOrNull { (key, value) -> value.takeIf { key.equals(name, ignoreCase = true) } }

    /**
     * A missing fire date reads as the earliest time, but a present one that is not a string
     * throws. Missing ids read as null.
     */
    private fun readEntry(entry: JsonObject, zone: TimeZone): ScheduledNotification {
        val date = property(entry, FIRE_DATE)
            ?.let { element ->
                element
                    .takeIf { it is JsonPrimitive && it.asJsonPrimitive.isString }
                    ?.let { readDate(it.asString, zone) }
                    ?: throw IllegalArgumentException("The $FIRE_DATE is not a date string.")
            }
            ?: NotificationFireTime.MIN_VALUE  // A missing date reads as the earliest fire time.

        return ScheduledNotification(
            fireDate = date,
            channelId = property(entry, CHANNEL_ID).readString(),
            campaignId = property(entry, CAMPAIGN_ID).readString(),
            customId = property(entry, CUSTOM_ID).readString()
        )
    }

    /**
     * `JsonElement.asString`, but null for a missing or null member, and throwing for an object or an array.
     */
    private fun JsonElement?.readString(): String? = when (this) {
        null, is JsonNull -> null
        is JsonPrimitive -> asString
        else -> throw IllegalArgumentException("A string field holds an object or an array.")
    }

    /**
     * Entries keep the order of the JSON object. A body of "null" reads as no entries. Any other
     * non-object body, or any non-object entry, throws.
     */
    fun read(json: String, zone: TimeZone): List<Pair<String, ScheduledNotification>> = when (val root = JsonParser.parseString(json)) {
        is JsonNull -> emptyList()  // "null".
        !is JsonObject -> throw IllegalArgumentException("The cache body is not a JSON object.")
        else -> root.asJsonObject.entrySet().map { (code, entry) ->
            code to (entry as? JsonObject ?: throw IllegalArgumentException("The cache entry $code is not a JSON object."))
                .let { readEntry(it, zone) }
        }
    }

    /** Parses the ISO 8601 subset above. Everything else throws. */
    fun readDate(text: String, zone: TimeZone): NotificationFireTime {
        val match = isoDate.matchEntire(text)
            ?: throw IllegalArgumentException("The date $text is not an ISO 8601 date.")
        // Optional groups that did not match come back as "", so an absent fraction or offset is
        // an empty string here.
        val (year, month, day, hour, minute, second, millisecond, offset) = match.destructured
        val body = TimeArithmetic.epochMillisOf(
            year.toInt(), month.toInt(), day.toInt(), hour.toInt(), minute.toInt(), second.toInt()
        )

        // The fraction is padded to seven digits so it counts ticks: ".25" becomes 2500000. No
        // fraction means 0.
        return when (offset) {
            "" -> NotificationFireTime.fromWallMillis(body, millisecond.ifEmpty { null }?.padEnd(TICK_DIGITS, '0')?.toInt() ?: 0, NotificationFireTimeKind.UNSPECIFIED)

            "Z" -> NotificationFireTime.fromWallMillis(body, millisecond.ifEmpty { null }?.padEnd(TICK_DIGITS, '0')?.toInt() ?: 0, NotificationFireTimeKind.UTC)

            else -> {
                // The instant the offset names, shown on the wall clock of the given zone.
                val instant = body - offsetMillis(offset)
                // This is the zone's offset at that instant, so daylight saving applies.
                // "12:00+02:00" is 10:00 UTC, which reads as 11:00 in a zone at +1 hour and keeps
                // 3600 as its offset in seconds.
                val zoneOffset = zone.getOffset(instant)

                NotificationFireTime.fromWallMillis(instant + zoneOffset, millisecond.ifEmpty { null }?.padEnd(TICK_DIGITS, '0')?.toInt() ?: 0, NotificationFireTimeKind.LOCAL, zoneOffset / MILLIS_PER_SECOND)
            }
        }
    }

    fun write(entries: List<Pair<String, ScheduledNotification>>, zone: TimeZone): String = buildString {
        append('{')

        entries.forEachIndexed { index, (code, notification) ->
            if (index > 0) append(',')
            NewtonsoftJson.appendString(this, code)
            append(":{")
            NewtonsoftJson.appendString(this, FIRE_DATE)
            append(':')
            NewtonsoftJson.appendString(this, writeDate(notification.fireDate, zone))
            append(',')
            NewtonsoftJson.appendString(this, CHANNEL_ID)
            append(':')
            NewtonsoftJson.appendString(this, notification.channelId)
            append(',')
            NewtonsoftJson.appendString(this, CAMPAIGN_ID)
            append(':')
            NewtonsoftJson.appendString(this, notification.campaignId)
            append(',')
            NewtonsoftJson.appendString(this, CUSTOM_ID)
            append(':')
            NewtonsoftJson.appendString(this, notification.customId)
            append('}')
        }

        append('}')
    }

    /** ISO 8601, with the fraction trimmed of zeros, 'Z' for UTC and the offset for local times. */
    fun writeDate(value: NotificationFireTime, zone: TimeZone): String = buildString {
        append("%04d-%02d-%02dT%02d:%02d:%02d".format(
            Locale.ROOT,
            value.year, value.month, value.day, value.hour, value.minute, value.second
        ))

        // Ticks of 2500000 print as "2500000", which trims to ".25". A zero fraction is left out,
        // as readDate reads it back as 0.
        if (value.ticksOfSecond != 0) append('.' + "%07d".format(Locale.ROOT, value.ticksOfSecond).trimEnd('0'))

        when (value.kind) {
            NotificationFireTimeKind.UTC -> append('Z')

            NotificationFireTimeKind.LOCAL -> {
                // A parsed offset is kept as it was read. Otherwise the zone's offset at that
                // wall-clock time is used. Either way it is in minutes: 19800 s gives 330.
                val offset =
                    ((value.utcOffsetSeconds?.toInt()?.div(SECONDS_PER_MINUTE))
                        ?: (TimeArithmetic.offsetOfLocalWallClock(
                            TimeArithmetic.epochMillisOf(value.year, value.month, value.day, value.hour, value.minute, value.second),
                            zone
                        ).toInt() / MILLIS_PER_MINUTE)).toInt()

                append(if (offset < 0) '-' else '+')
                // -330 minutes prints as "-05:30". The sign comes from the step above, so the
                // absolute value is used here.
                append("%02d:%02d".format(Locale.ROOT, abs(offset) / MINUTES_PER_HOUR, abs(offset) % MINUTES_PER_HOUR))
            }

            // With no suffix, readDate reads it back as unspecified.
            NotificationFireTimeKind.UNSPECIFIED -> { }
        }
    }
}
