package adsmanager.core.debug

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Debug-only formatting helpers for the rolling event log.
 *
 * This is the single place that defines:
 *  - the default event name prefix used to narrow the log ([DEFAULT_FILTER]),
 *  - how a log line is rendered ([line]), and
 *  - how a line is matched against the user's filter input ([matches]).
 */
object DebugEventLog {
    /** Default prefix filter applied to the rolling log so that only ad events show. */
    const val DEFAULT_FILTER = "ads:"

    /** Formats the time-of-day of [at] as `HH:mm:ss.t` (hours, minutes, seconds, tenths). */
    fun clockTime(
        at: Date,
        timeZone: TimeZone = TimeZone.getDefault(),
    ): String {
        // The fields are read in the given zone. Milliseconds are truncated to tenths, e.g. 17.289
        // s gives "17.2".
        val c = Calendar.getInstance(timeZone).apply { time = at }
        return String.format(
            Locale.US,
            "%02d:%02d:%02d.%d",
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            c.get(Calendar.SECOND),
            c.get(Calendar.MILLISECOND) / 100,
        )
    }

    /** Builds the log line for an event, e.g. `19:12:17.2 ads:view-start`. */
    fun line(
        eventName: String,
        at: Date,
        timeZone: TimeZone = TimeZone.getDefault(),
    ): String = "${clockTime(at, timeZone)} $eventName"

    /**
     * Returns true when [eventName] should be shown for the given filter.
     *
     * [filter] is a comma-separated list of prefixes; the event matches if it starts with any
     * non-blank token. A blank filter matches everything.
     */
    fun matches(
        eventName: String,
        filter: String,
    ): Boolean {
        // For example, "ads:, ,sdk" gives ["ads:", "sdk"], and a filter of only commas or spaces
        // gives no tokens.
        val tokens =
            filter
                .split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return true
        // The match is a case-sensitive prefix test, so "Ads:" does not match "ads:view-start".
        return tokens.any { eventName.startsWith(it) }
    }
}
