package com.beltatia.platform.services.authentication

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Codec for the ISO-8601 timestamps of the account wire format, in UTC.
 * Formatters are kept per thread, as `SimpleDateFormat` is not thread-safe.
 */
object AccountDateFormat {

    /**
     * Must stay above unsetMilliseconds: object properties initialise in order, and parseSeconds
     * reads secondsFormatter through formatter().
     */
    private const val SECONDS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

    private const val MILLISECONDS_PER_SECOND = 1_000L

    private const val UTC_SUFFIX = "Z"

    private val secondsFormatter = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = newSecondsFormatter()
    }

    private val unsetMilliseconds: Long = run {
        val epoch = "0001-01-01T00:00:00"
        // Falls back to epoch zero only if the sentinel text fails to parse.
        parseSeconds(epoch)?.time ?: 0L
    }

    private fun formatter(): SimpleDateFormat = secondsFormatter.get() ?: newSecondsFormatter()

    private fun newSecondsFormatter(): SimpleDateFormat {
        val utc = TimeZone.getTimeZone("UTC")
        return SimpleDateFormat(SECONDS_PATTERN, Locale.US).apply {
            // Proleptic Gregorian calendar and strict parsing.
            calendar = GregorianCalendar(utc, Locale.US).apply {
                // Without this, dates before the 1582 Gregorian switch use Julian rules and shift
                // the sentinel.
                gregorianChange = Date(Long.MIN_VALUE)
            }
            timeZone = utc
            isLenient = false
        }
    }

    /**
     * Offset in seconds for a sign followed by HH, HHmm or HH:mm, or null when [text]
     * is missing a sign or has any other shape.
     */
    private fun offsetInSeconds(text: String): Int? {
        val sign = text.firstOrNull() ?: return null
        val factor = when (sign) {
            '+' -> 1
            '-' -> -1
            else -> return null
        }
        val digits = buildString {
            for (c in text.drop(1)) if (c.isDigit()) append(c)
        }
        // Separators are dropped first, so "+05:30" becomes "0530": 5 * 3600 + 30 * 60 = 19800
        // seconds.
        if (digits.length != 2 && digits.length != 4) return null
        val hours = digits.take(2).toIntOrNull() ?: 0
        val minutes = if (digits.length == 4) digits.takeLast(2).toIntOrNull() ?: 0 else 0
        return factor * (hours * 3_600 + minutes * 60)
    }

    /**
     * Parses a `yyyy-MM-dd'T'HH:mm:ss` string in UTC; null unless the whole text is consumed.
     */
    private fun parseSeconds(text: String): Date? {
        val position = ParsePosition(0)
        val date = formatter().parse(text, position)
        // Parsing stops at the first unmatched character, so a shorter index means trailing text.
        return if (date != null && position.index == text.length) date else null
    }

    /** Millisecond instant of an ISO-8601 timestamp string, or null on malformed input. */
    fun date(from: String): Date? {
        // Normalise: strip whitespace, find T
        val source = from.trim()
        val tIndex = source.indexOf('T')
        if (tIndex < 0) return null

        // Time zone designator: a trailing 'Z'/'z', or a sign-led offset after the 'T'.
        var body = source
        var offsetSeconds = 0
        val z = body.lastOrNull()
        if (z == 'Z' || z == 'z') {
            body = body.dropLast(1)
        } else {
            // Any offset must appear after T.
            var tzdIndex: Int? = null
            // The search stops after 'T' so the '-' separators of the date are never taken as an
            // offset.
            for (i in body.lastIndex downTo tIndex + 1) {
                if (body[i] == '+' || body[i] == '-') {
                    tzdIndex = i
                    break
                }
            }
            tzdIndex?.let {
                offsetSeconds = offsetInSeconds(body.substring(it)) ?: return null
                body = body.substring(0, it)
            }
        }

        // Fraction: optional '.' followed by digits; anything after the digits is ignored.
        var fraction = 0.0
        val dot = body.indexOf('.')
        if (dot >= 0) {
            var digits = body.substring(dot + 1)
            val firstNonDigit = digits.indexOfFirst { !it.isDigit() }
            if (firstNonDigit >= 0) digits = digits.substring(0, firstNonDigit)
            fraction = ("0." + digits).toDoubleOrNull() ?: 0.0
            body = body.substring(0, dot)
        }

        // Example: "…T12:00:00.5+01:00" adds round((0.5 - 3600) * 1000) = -3599500 ms to the
        // parsed seconds.
        val date = parseSeconds(body) ?: return null
        // Fraction and offset applied together, rounded to the nearest millisecond.
        return Date(Math.round((fraction - offsetSeconds) * MILLISECONDS_PER_SECOND) + date.time)
    }

    /** The unset sentinel (0001-01-01T00:00:00Z), as a Date. */
    val UNSET: Date
        get() = Date(unsetMilliseconds)

    /**
     * ISO-8601 string for [from] in UTC, with milliseconds only when they are nonzero.
     */
    fun string(from: Date): String {
        // Floor division: elapsed = whole seconds + non-negative remainder.
        var seconds = from.time / MILLISECONDS_PER_SECOND
        var millis = (from.time % MILLISECONDS_PER_SECOND).toInt()
        // Example: -1 ms gives seconds 0 and remainder -1, corrected to seconds -1 and 999 ms.
        if (millis < 0) {
            millis += MILLISECONDS_PER_SECOND.toInt()
            seconds -= 1
        }
        val second = formatter().format(Date(seconds * MILLISECONDS_PER_SECOND))
        if (millis == 0) return second + UTC_SUFFIX
        // Millisecond sub seconds, trailing zeroes trimmed.
        val fraction = String.format(Locale.US, "%03d", millis).trimEnd('0')
        return "$second.${fraction}$UTC_SUFFIX"
    }
}
