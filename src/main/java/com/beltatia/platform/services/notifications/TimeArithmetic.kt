package com.beltatia.platform.services.notifications

import android.os.Build

import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneId
import java.util.TimeZone

/**
 * Epoch-millisecond arithmetic on proleptic-Gregorian civil dates for the notification scheduler.
 *
 * [offsetOfLocalWallClock] resolves a wall-clock time in a zone:
 *
 *  - A wall time produced by exactly one of the zone's nearby offsets resolves to that offset.
 *  - A wall time inside a gap, or an ambiguous one, resolves to the zone's raw offset.
 *
 * The offset for year 1 reads `java.time` under a version guard; everything else is plain arithmetic.
 */
internal object TimeArithmetic {

    /**
     * Kept Long so the products in the day and millisecond conversions never overflow Int.
     */
    private const val MILLIS_PER_SECOND = 1_000L
    private const val SECONDS_PER_DAY = 86_400L
    private const val MILLIS_PER_DAY = SECONDS_PER_DAY * MILLIS_PER_SECOND

    /**
     * Int, unlike the others, because it only scales Int zone offsets.
     */
    private const val MILLIS_PER_MINUTE = 60_000

    /** The instant a zone's earliest offset is read at. */
    private val YEAR_ONE_MILLIS = epochMillisOf(1, 1, 1, 0, 0, 0)

    /** Wall times before this use the year-1 offset. */
    private val YEAR_TWO_MILLIS = epochMillisOf(2, 1, 1, 0, 0, 0)

    /** The epoch millisecond of a wall-clock [year]-[month]-[day] [hour]:[minute]:[second], UTC. */
    fun epochMillisOf(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long {
        // 1970-01-01 gives 0 days, so epochMillisOf(1970, 1, 1, 0, 0, 0) is 0.
        val days = daysFromCivil(year.toLong(), month.toLong(), day.toLong())
        // Fields are not range-checked: hour 25 carries into the following day.
        val secondsOfDay = hour * 3_600L + minute * 60L + second
        return (days * SECONDS_PER_DAY + secondsOfDay) * MILLIS_PER_SECOND
    }

    /** The UTC wall-clock fields of [millis]
     *  (year, 1-based month, day, hour-of-day, minute, second). */
    fun fieldsOf(millis: Long): IntArray {
        // floorDiv keeps the remainder non-negative: -1 ms gives day -1 and 86_399 s, which is
        // 1969-12-31 23:59:59.
        val days = Math.floorDiv(millis, MILLIS_PER_DAY)
        // Sub-second millis are dropped.
        var rest = (millis - days * MILLIS_PER_DAY) / MILLIS_PER_SECOND
        val civil = civilFromDays(days)
        val year = civil[0]
        val month = civil[1]
        val day = civil[2]
        val hour = (rest / 3_600L).toInt()
        rest %= 3_600L
        val minute = (rest / 60L).toInt()
        val second = (rest % 60L).toInt()
        return intArrayOf(year.toInt(), month.toInt(), day.toInt(), hour, minute, second)
    }

    /**
     * The offset [zone] applies to the wall-clock time [wallMillis] (read as UTC fields).
     */
    fun offsetOfLocalWallClock(wallMillis: Long, zone: TimeZone): Int {
        // Wall times before year 2 take the year-1 offset.
        if (wallMillis < YEAR_TWO_MILLIS) return yearOneOffset(zone)

        // The zone's offsets a day before, at and a day after the wall time; keep those under which
        // the wall time maps back onto itself.
        val candidates = linkedSetOf(
            zone.getOffset(wallMillis - MILLIS_PER_DAY),
            zone.getOffset(wallMillis),
            zone.getOffset(wallMillis + MILLIS_PER_DAY)
        )
        // Under offset `it` the wall time is the instant wallMillis - it; the offset counts only
        // if the zone applies it there.
        val produced = candidates.filter { zone.getOffset(wallMillis - it) == it }
        // No match (a gap) or several (an ambiguous time) falls back to the raw offset.
        return produced.singleOrNull() ?: zone.rawOffset
    }

    /**
     * The zone's earliest offset, with its difference from the raw offset truncated to whole minutes.
     */
    private fun yearOneOffset(zone: TimeZone): Int {
        val standard = zone.rawOffset
        // Integer division truncates toward zero: a difference of 1_234_567 ms keeps 1_200_000,
        // and -90_000 keeps -60_000.
        return standard + ((earliestOffset(zone) - standard) / MILLIS_PER_MINUTE) * MILLIS_PER_MINUTE
    }

    /** The zone's offset at year 1: from its [ZoneId] rules on API 26 and up, else from `java.util`. */
    private fun earliestOffset(zone: TimeZone): Int {
        // java.time exists only from API 26.
        if (Build.VERSION.SDK_INT < 26) return zone.getOffset(YEAR_ONE_MILLIS)
        return try {
            // SHORT_IDS lets three-letter ids resolve. An unknown id throws a DateTimeException.
            val rules = ZoneId.of(zone.id, ZoneId.SHORT_IDS).rules
            rules.getOffset(Instant.ofEpochMilli(YEAR_ONE_MILLIS)).totalSeconds * MILLIS_PER_SECOND.toInt()
        } catch (e: DateTimeException) {
            // A zone id unknown to `java.time` keeps its `java.util` offset.
            NotificationsLog.w("The zone '${zone.id}' has no java.time rules; year 1 uses its java.util offset.", e)
            zone.getOffset(YEAR_ONE_MILLIS)
        }
    }

    /** Days from 1970-01-01 to the proleptic-Gregorian civil date. */
    private fun daysFromCivil(year: Long, month: Long, day: Long): Long {
        // Years start on 1 March, so a leap day falls at the end of the year; January and February
        // count in the previous year.
        val adjustedYear = if (month <= 2) year - 1 else year
        val era = Math.floorDiv(adjustedYear, 400L)
        val yearOfEra = adjustedYear - era * 400
        // (month + 9) % 12 numbers March 0 through February 11; (153 * m + 2) / 5 is the number of
        // days before shifted month m.
        val dayOfYear = (153 * ((month + 9) % 12) + 2) / 5 + day - 1
        val dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear
        // An era is 400 years, or 146_097 days; 719_468 is the day count from 0000-03-01 to
        // 1970-01-01.
        return era * 146_097 + dayOfEra - 719_468
    }

    /** The proleptic-Gregorian civil date of [days] from 1970-01-01,
     *  as year, 1-based month and day. */
    private fun civilFromDays(days: Long): LongArray {
        val shifted = days + 719_468
        val era = Math.floorDiv(shifted, 146_097L)
        val dayOfEra = shifted - era * 146_097
        // Removes leap days, with dayOfEra / 146_096 handling the era's last day, so yearOfEra
        // stays in 0..399.
        val yearOfEra = (dayOfEra - dayOfEra / 1_460 + dayOfEra / 36_524 - dayOfEra / 146_096) / 365
        val year = yearOfEra + era * 400
        val dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100)
        val shiftedMonth = (5 * dayOfYear + 2) / 153
        val day = dayOfYear - (153 * shiftedMonth + 2) / 5 + 1
        val month = if (shiftedMonth < 10) shiftedMonth + 3 else shiftedMonth - 9
        // January and February belong to the next civil year.
        return longArrayOf(year + if (month <= 2) 1 else 0, month, day)
    }
}
