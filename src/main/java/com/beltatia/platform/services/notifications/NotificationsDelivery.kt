package com.beltatia.platform.services.notifications

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.TimeZone

/**
 * Delivers the schedules of the schedule store: one alarm per schedule wakes
 * [NotificationsAlarmReceiver], which posts the notification; after a reboot the pending
 * schedules get their alarms again.
 */
internal class NotificationsDelivery private constructor(
    private val context: Context,
    private val store: NotificationsScheduleStore,
) {
    /** Posts schedule [id] unless it is unknown or delivered already, then marks it delivered. */
    fun deliver(id: Int) {
        val alarm = store.get(id)
        if (alarm == null || alarm.delivered) {
            NotificationsLog.w("No pending scheduled notification $id to show.")
            return
        }
        // The tap opens the game's custom Activity (the manifest's, kept in the scheduler settings at
        // initialization) unless the launcher Activity is asked for or none is named.
        val settings = NotificationsSchedulerSettings(context)
        val custom = settings.customActivityClassName?.takeUnless { settings.opensLauncherActivity }
        val open = (if (custom != null) Intent().setClassName(context, custom) else context.packageManager.getLaunchIntentForPackage(context.packageName))
            ?.putExtra(NotificationsConstants.KEY_NOTIFICATION_ID, id)
            ?.putExtra(NotificationsConstants.KEY_INTENT_DATA, alarm.intentData)
        val builder = Notification.Builder(context, alarm.channelId)
            .setContentTitle(alarm.title)
            .setContentText(alarm.text)
            .setSmallIcon(drawable(alarm.smallIcon))
            .setAutoCancel(true)
            .setWhen(alarm.fireTimeMillis)
        if (alarm.color != 0) builder.setColor(alarm.color)
        alarm.bigSummaryText?.let { builder.setStyle(Notification.BigTextStyle().bigText(alarm.text).setSummaryText(it)) }
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, builder.build())
        store.markDelivered(id)
        LegacyAndroidNotificationStores(context).writeDeliveryTime(id, System.currentTimeMillis())
        // The running service hears of the delivery through the hub its platform registered with.
        ReceivedNotifications.fromAlarm(alarm, Build.VERSION.SDK_INT, TimeZone.getDefault())
            ?.let { received -> NotificationsReceiverHub.getListener()?.invoke(received) }
    }

    /** Sets the alarms of the pending schedules again; those whose time has passed are shown now. */
    fun rescheduleAfterBoot() {
        val now = System.currentTimeMillis()
        val exact = NotificationsSchedulerSettings(context).exactScheduling
        for (alarm in store.all()) {
            if (alarm.delivered) continue
            if (alarm.fireTimeMillis <= now) {
                deliver(alarm.id)
            } else {
                setAlarm(alarm, exact)
            }
        }
    }

    /** Wakes [NotificationsAlarmReceiver] at the alarm's time; exactly when asked and allowed. */
    fun setAlarm(alarm: ScheduledAlarm, exact: Boolean) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (exact && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms())) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.fireTimeMillis, alarmIntent(alarm.id))
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, alarm.fireTimeMillis, alarmIntent(alarm.id))
        }
    }

    fun cancelAlarm(id: Int) = cancel(alarmIntent(id))

    fun cancel(intent: PendingIntent) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(intent)
    }

    private fun alarmIntent(id: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            id,
            Intent(context, NotificationsAlarmReceiver::class.java).putExtra(NotificationsConstants.KEY_NOTIFICATION_ID, id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    /** A drawable of the app by name, else the app icon. */
    private fun drawable(name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }
            ?: context.applicationInfo.icon

    companion object {
        fun fromContext(context: Context): NotificationsDelivery {
            val appContext = context.applicationContext ?: context
            return NotificationsDelivery(appContext, NotificationsScheduleStore(appContext))
        }

        fun processIsInForeground(): Boolean {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        }
    }
}
