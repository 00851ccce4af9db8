/*
 * Carries a NotificationFireTime across JSON as flat Gson fields, with its kind stored as an int
 * value. toFireTime rebuilds the time by finding the kind entry whose value equals kind, so an
 * unknown int yields null instead of a fire time. The UTC offset is not held here: from does not
 * copy it, and callers must hand it to toFireTime.
 */
package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.notifications.NotificationFireTime
import com.beltatia.platform.services.notifications.NotificationFireTimeKind

/**
 * Primitive shape of a [com.beltatia.platform.services.notifications.NotificationFireTime]
 * as it crosses the JSON boundary. [kind] is the [NotificationFireTimeKind] value.
 * The `utcOffsetSeconds` travels separately on [NotificationPayload.fireTimeUtcOffsetSeconds].
 */
internal class FireTimePayload(
    @SerializedName("year") val year: Int = 1,
    @SerializedName("month") val month: Int = 1,
    @SerializedName("day") val day: Int = 1,
    @SerializedName("hour") val hour: Int = 0,
    @SerializedName("minute") val minute: Int = 0,
    @SerializedName("second") val second: Int = 0,
    @SerializedName("ticksOfSecond") val ticksOfSecond: Int = 0,
    @SerializedName("kind") val kind: Int = 0,
) {
    /**
     * Returns null when [kind] matches no [NotificationFireTimeKind].
     */
    fun toFireTime(utcOffsetSeconds: Int? = null): NotificationFireTime? =
        NotificationFireTimeKind.entries.firstOrNull { it.value == kind }?.let { fireTimeKind ->
            NotificationFireTime(year, month, day, hour, minute, second, ticksOfSecond, fireTimeKind, utcOffsetSeconds)
        }

    companion object {
        /**
         * Copies each date and time component as is. A round trip through toFireTime keeps the
         * offset only if the caller passes it back, as NotificationPayload does with
         * fireTimeUtcOffsetSeconds.
         */
        fun from(fireTime: NotificationFireTime): FireTimePayload =
            FireTimePayload(
                year = fireTime.year,
                month = fireTime.month,
                day = fireTime.day,
                hour = fireTime.hour,
                minute = fireTime.minute,
                second = fireTime.second,
                ticksOfSecond = fireTime.ticksOfSecond,
                kind = fireTime.kind.value,
            )
    }
}
