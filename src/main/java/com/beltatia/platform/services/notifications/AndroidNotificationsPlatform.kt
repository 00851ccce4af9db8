/*
 * Schedules a local notification by picking an unused random positive id, recording a
 * ScheduledAlarm in NotificationsScheduleStore, and only then asking NotificationsDelivery to set
 * its alarm. The decimal id string is the public id, so each method taking an id parses it back. A
 * non-number yields an argument failure, UNKNOWN or null, depending on the method. Status and
 * last-interacted lookups read the same store. Fire times are converted with the time zone
 * `zone()` returns when `schedule` runs.
 */
package com.beltatia.platform.services.notifications

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.google.gson.JsonObject
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.LocalNotification
import com.beltatia.platform.api.notifications.NotificationAuthorizationStatus
import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.api.notifications.NotificationSource
import com.beltatia.platform.api.notifications.NotificationsCancelIdFailure
import com.beltatia.platform.api.notifications.NotificationsCancelIdFailureKind
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsScheduleFailure
import com.beltatia.platform.api.notifications.NotificationsScheduleFailureKind
import com.beltatia.platform.api.notifications.ReceivedNotification
import com.beltatia.platform.api.notifications.wireName
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.permissions.RuntimePermissions
import java.util.TimeZone
import java.util.concurrent.Executor
import kotlin.random.Random

/**
 * The [NotificationsPlatform] of Android: each schedule is recorded in the
 * [NotificationsScheduleStore] and wakes [NotificationsAlarmReceiver] through an alarm, channels
 * are reconciled with the OS, authorization is the POST_NOTIFICATIONS permission, and delivered
 * notifications reach the received listener through [NotificationsReceiverHub].
 */
internal class AndroidNotificationsPlatform private constructor(
    private val context: Context,
    private val permissions: NotificationPermissionRequester,
    private val current: () -> Activity?,
    private val zone: () -> TimeZone,
) : NotificationsPlatform {
    private val store = NotificationsScheduleStore(context)
    private val delivery = NotificationsDelivery.fromContext(context)
    private val settings = NotificationsSchedulerSettings(context)
    private val legacyStores = LegacyAndroidNotificationStores(context)
    /**
     * The cast is to the platform notification service the channel reconciler works on.
     */
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val channels = ChannelReconciler(notificationManager, legacyStores)

    /**
     * `deliver` and `setAlarm` later read these settings, including exact scheduling and the
     * activity to open.
     */
    override fun configure(config: NotificationsInitConfig) = settings.write(config)

    override val authorizationStatus: NotificationAuthorizationStatus get() = permissions.status

    /** The service reads `granted == false` as "don't ask again", so that flag is passed negated. */
    override fun requestAuthorization(completion: (granted: Boolean?, errorMessage: String?) -> Unit) =
        permissions.requestAnswer { _, dontAskAgain -> completion(dontAskAgain?.not(), null) }

    /**
     * A non-numeric id gives null; the stored epoch milliseconds are read as UTC.
     */
    override fun popDeliveryTime(id: String): NotificationFireTime? =
        id.toIntOrNull()?.let { legacyStores.popDeliveryTime(it) }?.let { NotificationFireTime.fromEpochMillisUtc(it) }

    override fun schedule(notification: LocalNotification): Outcome<String, NotificationsScheduleFailure> {
        // `nextInt`'s upper bound is exclusive and its lower bound is 1, so 0 never occurs.
        // `lastInteracted` relies on 0 to mean no id. The loop redraws until the store has no
        // record for the id.
        var id = Random.nextInt(1, Int.MAX_VALUE)
        while (store.get(id) != null) id = Random.nextInt(1, Int.MAX_VALUE)
        // This JSON reaches the opened activity under KEY_INTENT_DATA when the notification is
        // tapped.
        val data = JsonObject().apply {
            addProperty(NotificationsConstants.DATA_SOURCE, NotificationSource.LOCAL.wireName)
            addProperty(NotificationsConstants.DATA_CAMPAIGN_ID, notification.campaignId)
            addProperty(NotificationsConstants.DATA_CUSTOM_ID, notification.customId)
        }
        val alarm = ScheduledAlarm(
            id = id,
            channelId = notification.channelId,
            title = notification.title,
            text = notification.description,
            smallIcon = notification.appIconId,
            largeIcon = notification.additionalIconId,
            color = notification.color?.toArgbInt() ?: 0,
            style = notification.styleValue,
            bigPicture = notification.imageUrl,
            bigSummaryText = null,
            fireTimeMillis = notification.fireTime.toEpochMillis(zone()),
            intentData = data.toString(),
        )
        // On a store failure no alarm is set, and the error message is returned as a GENERAL
        // failure.
        return when (val stored = store.put(alarm)) {
            is Outcome.Failure -> Outcome.Failure(NotificationsScheduleFailure(NotificationsScheduleFailureKind.GENERAL, stored.error.message))
            is Outcome.Success -> {
                delivery.setAlarm(alarm, settings.exactScheduling)
                Outcome.Success(id.toString())
            }
        }
    }

    /**
     * Only non-numeric ids fail. An unknown numeric id still runs both steps and succeeds.
     */
    override fun cancelPending(id: String): Outcome<Unit, NotificationsCancelIdFailure> {
        val number = id.toIntOrNull()
            ?: return Outcome.Failure(NotificationsCancelIdFailure(NotificationsCancelIdFailureKind.ARGUMENT, "The notification id '$id' is not a number."))
        delivery.cancelAlarm(number)
        store.remove(number)
        return Outcome.Success(Unit)
    }

    override fun cancelAllPending() {
        // Stored ids are ints, so the string round trip through `cancelPending` never fails.
        store.pendingIds().forEach { cancelPending(it.toString()) }
    }

    /**
     * Removes every notification this app has posted, not only scheduled ones.
     */
    override fun clearStatusBar() = notificationManager.cancelAll()

    override fun openSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        val activity = current()
        // Outside an activity, starting an activity from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (activity != null) activity.startActivity(intent) else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun reconcileChannels(channels: List<NotificationChannelConfig>): Outcome<List<NotificationChannelSnapshot>, NotificationsFailure> =
        this.channels.reconcile(channels)

    override fun status(id: String): NotificationDeliveryStatus {
        // A non-numeric or unrecorded id is UNKNOWN. The delivered flag is set by `markDelivered`
        // in `deliver`.
        val alarm = id.toIntOrNull()?.let { store.get(it) } ?: return NotificationDeliveryStatus.UNKNOWN
        return if (alarm.delivered) NotificationDeliveryStatus.DELIVERED else NotificationDeliveryStatus.SCHEDULED
    }

    /** The notification whose tap opened the current activity (NotificationsDelivery's intent). */
    override fun lastInteracted(): ReceivedNotification? {
        // The extra defaults to 0, which `schedule` never assigns, so 0 means the activity was not
        // opened from a notification.
        val id = current()?.intent?.getIntExtra(NotificationsConstants.KEY_NOTIFICATION_ID, 0)?.takeIf { it != 0 } ?: return null
        // Null when the record has been removed since the tap.
        return store.get(id)?.let { ReceivedNotifications.fromAlarm(it, Build.VERSION.SDK_INT, zone()) }
    }

    override fun setReceivedListener(listener: ((ReceivedNotification) -> Unit)?) {
        // The hub is keyed by this platform; passing null unregisters it.
        if (listener == null) NotificationsReceiverHub.clear(this) else NotificationsReceiverHub.set(this, listener)
    }

    /** Clears what com.eldatec.libs:notifications and the stock Unity plugin had scheduled. */
    override fun cancelOtherStackSchedules(): Set<String> {
        // TfgNotificationSchedules cancels and clears its own records first.
        TfgNotificationSchedules(context).cancelAndClear()
        val ids = legacyStores.legacyScheduledIds()
        // Alarms are cancelled only when a legacy receiver class name is configured, and
        // non-numeric ids are skipped. FLAG_NO_CREATE returns null instead of creating an intent
        // when none exists.
        settings.legacyAlarmReceiverClassName?.let { receiver ->
            for (id in ids.mapNotNull { it.toIntOrNull() }) {
                val intent = Intent().setClassName(context, receiver)
                PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)?.let { delivery.cancel(it) }
            }
        }
        // The ids are cleared and returned whether or not their alarms could be cancelled.
        legacyStores.clearLegacyScheduledIds(ids)
        return ids
    }

    /**
     * `create` wraps RuntimePermissions in a NotificationPermissionRequester and passes only the
     * context, the activity supplier and the zone supplier to the constructor.
     */
    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun create(
            context: Context,
            permissions: RuntimePermissions,
            executor: Executor,
            current: () -> Activity?,
            scheduledTimeZoneProvider: () -> TimeZone,
            clock: DateProvider,
        ): AndroidNotificationsPlatform =
            AndroidNotificationsPlatform(context, NotificationPermissionRequester(permissions), current, scheduledTimeZoneProvider)
    }
}
