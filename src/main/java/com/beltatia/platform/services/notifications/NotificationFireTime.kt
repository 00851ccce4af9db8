package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.PlatformBindingApi

import java.util.Locale
import java.util.TimeZone

/**
 * A notification fire time, held as calendar components interpreted according to [kind],
 * with sub-second precision in 100-nanosecond ticks.
 */
@PlatformBindingApi
data class NotificationFireTime(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val ticksOfSecond: Int,
    val kind: NotificationFireTimeKind,
    /**
     * The UTC offset, in whole seconds, when known; otherwise the offset comes from the
     * time zone used for conversion.
     */
    val utcOffsetSeconds: Int? = null,
) {

    /**
     * The wall-clock value expressed as UTC milliseconds; the basis of the absolute-instant
     * conversion.
     */
    private val wallSecondMillis: Long
        get() = TimeArithmetic.epochMillisOf(year, month, day, hour, minute, second)

    /**
     * Compares the wall-clock value against [other]; the ticks-of-second value separates
     * timestamps inside the same second.
     */
    internal fun compareWallClockTo(other: NotificationFireTime): Int {
        // Keys are compared in order; ticks are consulted only when the whole seconds are equal.
        val keys: List<(NotificationFireTime) -> Comparable<*>> = listOf(
            { it.wallSecondMillis },
            { it.ticksOfSecond },
        )
        for (key in keys) {
            val result = compareValues(key(this), key(other))
            if (result != 0) return result
        }
        return 0
    }

    /** Equality over the calendar components and the kind; the UTC offset is not compared. */
    override fun equals(other: Any?): Boolean {
        if (other !is NotificationFireTime) return false
        return year == other.year &&
            month == other.month &&
            day == other.day &&
            hour == other.hour &&
            minute == other.minute &&
            second == other.second &&
            ticksOfSecond == other.ticksOfSecond &&
            kind == other.kind
    }

    /**
     * Hashes the same fields equals compares, leaving out the UTC offset so equal values hash
     * alike.
     */
    override fun hashCode(): Int =
        listOf(year, month, day, hour, minute, second, ticksOfSecond, kind).hashCode()

    private fun clampedInstant(zone: TimeZone): Pair<Long, Int> {
        val secondMillis = instantSecondMillis(zone)
        return when {
            // Below the range, the result clamps to the first tick of the earliest second. Above
            // it, the result clamps to the last tick of the latest second.
            secondMillis < MIN_WALL_SECOND_MILLIS -> MIN_WALL_SECOND_MILLIS to 0
            secondMillis > MAX_WALL_SECOND_MILLIS ->
                MAX_WALL_SECOND_MILLIS to MAX_TICKS_OF_SECOND
            else -> secondMillis to ticksOfSecond
        }
    }

    private fun instantSecondMillis(zone: TimeZone): Long {
        val wallMillis = wallSecondMillis
        // A UTC value's components already name the instant, so no offset applies.
        if (kind == NotificationFireTimeKind.UTC) return wallMillis
        // The offset that applies at the wall clock: the value's own when present, otherwise
        // the zone's rule.
        val offsetMillis =
            utcOffsetSeconds?.let { it * MILLIS_PER_SECOND }
                ?: TimeArithmetic.offsetOfLocalWallClock(wallMillis, zone).toLong()
        // Local time is UTC plus the offset, so 12:00 at +02:00 is 10:00 UTC.
        return wallMillis - offsetMillis
    }

    /**
     * Returns this value converted to a UTC-kind value for the same instant, clamped to the
     * representable range. A value's own offset is used when present, otherwise [zone]'s;
     * a value already in UTC is returned unchanged.
     */
    internal fun toUtc(zone: TimeZone): NotificationFireTime {
        // A UTC value is returned as the same instance, without clamping.
        if (kind == NotificationFireTimeKind.UTC) return this
        val (secondMillis, ticks) = clampedInstant(zone)
        return fromWallMillis(secondMillis, ticks, NotificationFireTimeKind.UTC)
    }

    /**
     * The fire time as an ISO-8601 UTC string. A non-UTC value is first converted to UTC
     * through [toUtc], preserving the underlying instant, then rendered with second
     * precision and a `Z` suffix.
     */
    internal fun toIso8601String(zone: TimeZone): String {
        val utc = toUtc(zone)
        // Locale.ROOT keeps the digits ASCII whatever the default locale is. Ticks below a second
        // are not rendered.
        return String.format(
            Locale.ROOT,
            "%04d-%02d-%02dT%02d:%02d:%02dZ",
            utc.year,
            utc.month,
            utc.day,
            utc.hour,
            utc.minute,
            utc.second,
        )
    }

    /**
     * This fire time's absolute instant in epoch milliseconds. A `utc`-kind value is taken
     * as a UTC instant; other kinds use their own offset when present, otherwise [zone]'s.
     *
     * Ticks below a millisecond are floored away, and results outside the representable
     * range clamp to its endpoints.
     */
    internal fun toEpochMillis(zone: TimeZone): Long {
        val (secondMillis, ticks) = clampedInstant(zone)
        // Scales the whole second to ticks, adds the sub-second ticks, then scales back and
        // floors. For example, 1_000 ms with 12_345 ticks gives 10_012_345 ticks, then 1_001.2345
        // ms, and so 1_001.
        val absoluteMillis = secondMillis * TICKS_PER_MILLISECOND + ticks
        return Math.floorDiv(absoluteMillis, TICKS_PER_MILLISECOND)
    }

    companion object {
        /** The earliest representable value (year 0001, January 1). */
        val MIN_VALUE: NotificationFireTime = NotificationFireTime(
            1,
            1,
            1,
            0,
            0,
            0,
            0,
            NotificationFireTimeKind.UNSPECIFIED,
        )

        /**
         * There are 10_000_000 ticks per second, so this is the last tick of a second.
         */
        private const val MAX_TICKS_OF_SECOND: Int = 9_999_999
        private const val MILLIS_PER_SECOND: Long = 1_000L
        const val TICKS_PER_MILLISECOND: Long = 10_000L

        private val MIN_WALL_SECOND_MILLIS: Long =
            TimeArithmetic.epochMillisOf(1, 1, 1, 0, 0, 0)
        private val MAX_WALL_SECOND_MILLIS: Long =
            TimeArithmetic.epochMillisOf(9999, 12, 31, 23, 59, 59)

        /** Derives a wall-clock value from epoch milliseconds in [zone]. */
        fun fromEpochMillisLocal(epochMillis: Long, zone: TimeZone): NotificationFireTime =
            fromInstant(epochMillis, NotificationFireTimeKind.LOCAL, zone)

        /** Derives a UTC value from epoch milliseconds. The UTC zone cannot transition. */
        fun fromEpochMillisUtc(epochMillis: Long): NotificationFireTime =
            fromInstant(epochMillis, NotificationFireTimeKind.UTC, TimeZone.getTimeZone("UTC"))

        /** Derives calendar fields from the exact result of adding [zone]'s wall-clock offset. */
        private fun fromInstant(
            epochMillis: Long,
            kind: NotificationFireTimeKind,
            zone: TimeZone,
        ): NotificationFireTime {
            val offsetMillis =
                if (kind == NotificationFireTimeKind.UTC) 0L else zone.getOffset(epochMillis).toLong()
            val wallClockMillis = try {
                Math.addExact(epochMillis, offsetMillis)
            } catch (e: ArithmeticException) {
                // Saturate when the offset addition itself overflows.
                if (epochMillis > 0) Long.MAX_VALUE else Long.MIN_VALUE
            }
            // Clamp only wall-clock kinds to the representable range.
            if (kind != NotificationFireTimeKind.UTC) {
                if (wallClockMillis < MIN_WALL_SECOND_MILLIS) {
                    return fromWallMillis(MIN_WALL_SECOND_MILLIS, 0, kind)
                }
                // The last representable second covers MAX_WALL_SECOND_MILLIS through 999 ms
                // beyond it, so only values past that whole second clamp.
                if (wallClockMillis >= MAX_WALL_SECOND_MILLIS + MILLIS_PER_SECOND) {
                    return fromWallMillis(
                        MAX_WALL_SECOND_MILLIS,
                        MAX_TICKS_OF_SECOND,
                        kind,
                    )
                }
            }
            // floorDiv rounds negative instants down, so ticks stay non-negative. For example,
            // -1_500 ms gives second -2_000 and ticks 5_000_000.
            val wallSecondMillis = Math.floorDiv(wallClockMillis, MILLIS_PER_SECOND) *
                MILLIS_PER_SECOND
            // The milliseconds past the whole second, as 100-nanosecond ticks.
            val ticksOfSecond = ((wallClockMillis - wallSecondMillis) * TICKS_PER_MILLISECOND)
                .toInt()
            return fromWallMillis(
                wallSecondMillis,
                ticksOfSecond,
                kind,
                (offsetMillis / MILLIS_PER_SECOND).toInt().takeIf {
                    // UTC-kind values never carry an offset.
                    kind != NotificationFireTimeKind.UTC
                },
            )
        }

        /**
         * Builds a value from the calendar fields of [wallSecondMillis]; the ticks-of-second
         * value is stored separately rather than encoded into the instant.
         */
        fun fromWallMillis(
            wallSecondMillis: Long,
            ticksOfSecond: Int,
            kind: NotificationFireTimeKind,
            utcOffsetSeconds: Int? = null,
        ): NotificationFireTime {
            // The fields arrive as year, month, day, hour, minute, second, matching the
            // constructor order.
            val fields = TimeArithmetic.fieldsOf(wallSecondMillis)
            return NotificationFireTime(
                fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], ticksOfSecond, kind, utcOffsetSeconds,
            )
        }
    }
}
