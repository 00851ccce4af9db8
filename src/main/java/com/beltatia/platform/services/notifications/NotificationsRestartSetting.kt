package com.beltatia.platform.services.notifications

import android.content.Context
import android.content.pm.PackageManager

/**
 * The manifest switch for re-scheduling pending notifications after a device restart.
 *
 * It defaults to on. Disabling is a `<meta-data>` entry on the application element:
 * ```xml
 * <meta-data
 * android:name="com.beltatia.platform.notifications.reschedule_on_restart"
 * android:value="false" />
 * ```
 */
internal object NotificationsRestartSetting {
    /**
     * Android parses android:value "false" into a Boolean and "0" into an Integer, which the
     * checks below rely on.
     */
    internal const val META_DATA_KEY: String =
        "com.beltatia.platform.notifications.reschedule_on_restart"

    /** Whether re-schedule-on-restart is on; defaults to ON when the meta-data entry is absent or
     *  unreadable. */
    fun isOn(context: Context): Boolean {
        // metaData is null when the application declares no meta-data at all, so the lookup below
        // yields null and the switch stays on.
        val data = try {
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            ).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            NotificationsLog.w(
                "Failed to read the manifest meta-data; the notifications are rescheduled after " +
                    "a restart.",
                e,
            )
            return true
        }
        // A Boolean entry is used as-is; an Integer 0 turns the switch off; anything else keeps
        // the default.
        return when (val value = data?.get(META_DATA_KEY)) {
            is Boolean -> value
            is Int -> value != 0
            else -> true
        }
    }
}
