/*
 * Brings the device's notification channels in line with a list of channel configs, using OS
 * channels on API 26 and later and a legacy store below that, chosen by the injected SDK level.
 * reconcile first deletes each existing channel that structurally matches no config. It then
 * validates and registers each config in order, and finally re-reads the channels as its result.
 * Reading, registering and deleting all branch on the same fixed sdkInt, so an instance sticks to
 * one backend. Runtime exceptions from either backend are logged and turned into a general
 * failure.
 */
package com.beltatia.platform.services.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.api.notifications.NotificationImportance
import com.beltatia.platform.api.notifications.NotificationLockScreenVisibility
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind

/**
 * Reconciles the registered notification channels with the config:
 * removes channels not listed in the config and registers the listed ones.
 * Channels are compared through [NotificationChannelSnapshot.structurallyEquals].
 * On API 26+ the OS channels are used; below that the legacy store keeps them.
 */
internal class ChannelReconciler(
    private val notificationManager: NotificationManager,
    private val legacyStores: LegacyAndroidNotificationStores,
    private val sdkInt: Int = Build.VERSION.SDK_INT,
)
{
    /** Reconcile the registered channels with [channels].
     *
     * The first config failing [validate] stops the reconciliation and is
     * returned as a failure. */
    fun reconcile(
        channels: List<NotificationChannelConfig>,
    ): Outcome<List<NotificationChannelSnapshot>, NotificationsFailure>
    {
        return try
        {
            for (channel in readChannels())
            {
                // A channel equal to some config is kept, although every config is registered
                // again below anyway.
                if (channels.any { channel.structurallyEquals(it) }) continue
                // A snapshot without an ID cannot be addressed for deletion, so it stays
                // registered.
                if (channel.id != null) deleteChannel(channel.id)
            }
            for (configChannel in channels)
            {
                // Validation runs after the deletions and one config at a time. A failing config
                // therefore leaves unlisted channels already deleted and earlier configs already
                // registered.
                val error = validate(configChannel)
                if (error != null)
                {
                    return Outcome.Failure(NotificationsFailure(NotificationsFailureKind.GENERAL, error))
                }
                registerChannel(configChannel)
            }
            // The result is re-read from the backend rather than built from the configs, so it
            // shows what the backend holds.
            Outcome.Success(readChannels())
        }
        catch (error: RuntimeException)
        {
            // Only RuntimeException is caught; other throwables propagate to the caller.
            NotificationsLog.e("Failed to register the notification channels.", error)
            Outcome.Failure(NotificationsFailure(NotificationsFailureKind.GENERAL, error.toString()))
        }
    }

    /**
     * sdkInt defaults to the device level but can be passed in, which selects the backend for
     * every call on this instance.
     */
    fun readChannels(): List<NotificationChannelSnapshot>
    {
        return if (sdkInt >= Build.VERSION_CODES.O)
        {
            readOsChannels()
        }
        else
        {
            // Each ID listed by the legacy store is read back into its own snapshot.
            legacyStores.legacyChannelIds().map { legacyStores.readLegacyChannel(it) }
        }
    }

    /** Read a snapshot of a channel from the legacy store; a null [id] reads the empty ID. */
    fun readLegacyChannel(id: String?): NotificationChannelSnapshot
    {
        return legacyStores.readLegacyChannel(id ?: "")
    }

    fun registerChannel(channel: NotificationChannelConfig)
    {
        if (sdkInt >= Build.VERSION_CODES.O)
        {
            registerOsChannel(channel)
        }
        else
        {
            // A non-null engine importance or lock-screen visibility overrides the enum's value,
            // matching the OS path.
            legacyStores.writeLegacyChannel(
                channel.id,
                channel.name,
                channel.engineImportance ?: channel.importance.value,
                channel.description,
                channel.enableLights,
                channel.enableVibration,
                channel.canBypassDnd,
                channel.canShowBadge,
                channel.vibrationPattern,
                channel.engineLockScreenVisibility ?: channel.lockScreenVisibility.value,
                channel.group,
            )
        }
    }

    fun deleteChannel(id: String)
    {
        if (sdkInt >= Build.VERSION_CODES.O)
        {
            deleteOsChannel(id)
        }
        else
        {
            legacyStores.deleteLegacyChannel(id)
        }
    }

    /**
     * TargetApi only silences lint; callers reach this method solely through the sdkInt check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun readOsChannels(): List<NotificationChannelSnapshot>
    {
        // The name is converted from CharSequence, and the raw importance and lock-screen values
        // are mapped back to their enums through fromValue.
        return notificationManager.notificationChannels.map { channel ->
            NotificationChannelSnapshot(
                channel.id,
                channel.name?.toString(),
                channel.description,
                NotificationImportance.fromValue(channel.importance),
                channel.shouldShowLights(),
                channel.shouldVibrate(),
                channel.canBypassDnd(),
                channel.canShowBadge(),
                channel.vibrationPattern,
                NotificationLockScreenVisibility.fromValue(channel.lockscreenVisibility),
                channel.group,
            )
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun registerOsChannel(channel: NotificationChannelConfig)
    {
        val osChannel = NotificationChannel(
            channel.id,
            channel.name,
            channel.engineImportance ?: channel.importance.value,
        )

        osChannel.description = channel.description
        osChannel.enableLights(channel.enableLights)
        osChannel.enableVibration(channel.enableVibration)
        osChannel.setBypassDnd(channel.canBypassDnd)
        osChannel.setShowBadge(channel.canShowBadge)
        osChannel.vibrationPattern = channel.vibrationPattern
        osChannel.lockscreenVisibility = channel.engineLockScreenVisibility ?: channel.lockScreenVisibility.value
        osChannel.group = channel.group

        // On Android, creating a channel whose ID already exists updates that channel instead of
        // adding a second one, though some settings the user has changed are kept.
        notificationManager.createNotificationChannel(osChannel)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun deleteOsChannel(id: String)
    {
        notificationManager.deleteNotificationChannel(id)
    }

    companion object
    {
        /** Checks that the channel ID, name and description are set.
         * Returns the error message or null when valid. */
        fun validate(channel: NotificationChannelConfig): String?
        {
            // Checks run in order, so only the first empty field is reported, and an empty ID
            // produces a message without the ID.
            return when
            {
                channel.id.isEmpty() -> "Cannot register notification channel, the channel ID is not specified."
                channel.name.isEmpty() -> "Cannot register notification channel: ${channel.id} , the channel Name is not set."
                channel.description.isEmpty() -> "Cannot register notification channel: ${channel.id} , the channel Description is not set."
                else -> null
            }
        }
    }
}
