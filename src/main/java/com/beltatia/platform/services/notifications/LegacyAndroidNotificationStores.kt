/*
 * Reads and writes the Preferences files of the legacy notifications plugin: a channel id registry
 * with one file per channel, a scheduled-id registry with one data file per notification, and
 * delivery times keyed by notification id. The registries and delivery times go through
 * KeyValueStorage, and their Outcome failures are logged, except channel id reads, which throw.
 * The per-id files are opened through preferencesNamed and written with synchronous commits. A
 * channel write updates the registry first and then the channel's file.
 */
package com.beltatia.platform.services.notifications

import android.content.Context
import android.content.SharedPreferences

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.NotificationImportance
import com.beltatia.platform.api.notifications.NotificationLockScreenVisibility
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * The Preferences files of the legacy notifications plugin: delivery times, scheduled
 * notification ids and channels.
 */
class LegacyAndroidNotificationStores(
    private val deliveryTimes: KeyValueStorage,
    private val legacyIds: KeyValueStorage,
    private val legacyChannels: KeyValueStorage,
    private val preferencesNamed: (String) -> SharedPreferences,
) {
    /**
     * Each file is opened through the application context in private mode, and the per-id files
     * are opened only when one is needed.
     */
    constructor(context: Context) : this(
        deliveryTimes = SharedPreferencesStorage(preferences(context, "UNITY_NOTIFICATION_DELIVERY_TIMES")),
        legacyIds = SharedPreferencesStorage(preferences(context, "UNITY_STORED_NOTIFICATION_IDS")),
        legacyChannels = SharedPreferencesStorage(preferences(context, "UNITY_NOTIFICATIONS")),
        preferencesNamed = { name -> preferences(context, name) },
    )

    /**
     * The ids of the channels in the registry. A read failure is rethrown.
     */
    fun legacyChannelIds(): Set<String> = when (val stored = legacyChannels.getStringSet("ChannelIDs")) {
        is Outcome.Success -> stored.value ?: emptySet()
        is Outcome.Failure -> throw stored.error.cause ?: ClassCastException(stored.error.message)
    }

    /** The channel values for [id], read from the channel's own file. */
    internal fun readLegacyChannel(id: String): NotificationChannelSnapshot {
        val file = preferencesNamed(NotificationsConstants.legacyChannelPreferencesFile(id))
        // The text is written by contentToString, for example "[0, 250, 250]", and a missing key
        // reads as "[]".
        val pattern = file.getString("vibrationPattern", "[]") ?: "[]"
        // Trace: "[0, 250, 250]" becomes ["0"," 250"," 250"] and then [0,250,250]. "[]" and "null"
        // each split into one element, so they give null, and so does a single value such as
        // "[5]". An entry that does not parse becomes 1.
        val vibration = pattern.removePrefix("[").removeSuffix("]").split(",")
            .takeIf { it.size > 1 }
            ?.let { LongArray(it.size) { index -> it[index].trim().toLongOrNull() ?: 1L } }
        // A missing title or description reads as "undefined", importance defaults to 3,
        // visibility defaults to 1 and group defaults to null.
        return NotificationChannelSnapshot(
            id = id,
            name = file.getString("title", "undefined"),
            description = file.getString("description", "undefined"),
            importance = NotificationImportance.fromValue(
                file.getInt("importance", IMPORTANCE_DEFAULT),
            ),
            enableLights = file.getBoolean("enableLights", false),
            enableVibration = file.getBoolean("enableVibration", false),
            canBypassDnd = file.getBoolean("canBypassDnd", false),
            canShowBadge = file.getBoolean("canShowBadge", false),
            vibrationPattern = vibration,
            lockScreenVisibility = NotificationLockScreenVisibility.fromValue(
                file.getInt("lockscreenVisibility", VISIBILITY_PUBLIC),
            ),
            group = file.getString("group", null),
        )
    }

    /**
     * Clears the id registry and the data file of every notification in [ids].
     */
    fun clearLegacyScheduledIds(ids: Set<String>) {
        // The whole registry is cleared whatever ids holds; ids only selects which data files are
        // wiped.
        val cleared = legacyIds.clearKeys()
        if (cleared is Outcome.Failure) {
            NotificationsLog.e(
                "Failed to clear the legacy notification ids: ${cleared.error.message}",
                cleared.error.cause,
            )
        }
        // A failed commit is logged, and the remaining ids are still cleared.
        ids.forEach { id ->
            commit(preferencesNamed(NotificationsConstants.legacyNotificationDataPreferencesFile(id)).edit().clear())
        }
    }

    /** The notification ids this device still holds from the stock plugin. */
    fun legacyScheduledIds(): Set<String> =
        when (val stored = legacyIds.getStringSet("UNITY_NOTIFICATION_IDS")) {
            is Outcome.Success -> stored.value ?: emptySet()
            is Outcome.Failure -> {
                // A read failure counts as no ids, while legacyChannelIds throws instead.
                NotificationsLog.w(
                    "Failed to read the legacy notification ids: ${stored.error.message}",
                    stored.error.cause,
                )
                emptySet()
            }
        }

    /**
     * Returns and removes the delivery time recorded for a notification id, or `null` when it was
     * never recorded.
     */
    fun popDeliveryTime(id: Int): Long? {
        val key = deliveryTimeKey(id)
        // -1 is the "absent" sentinel, so a stored -1 returns null and is never deleted. A read
        // failure also returns null.
        val stored = when (val outcome = deliveryTimes.getLong(key, NO_DELIVERY_TIME)) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> {
                NotificationsLog.w(
                    "Failed to read the delivery time of notification $id: ${outcome.error.message}",
                    outcome.error.cause,
                )
                NO_DELIVERY_TIME
            }
        }
        if (stored == NO_DELIVERY_TIME) return null

        // A failed delete is logged but the time is still returned, so the next call can return it
        // again.
        val deleted = deliveryTimes.deleteKey(key)
        if (deleted is Outcome.Failure) {
            NotificationsLog.e(
                "Failed to remove the delivery time of notification $id: ${deleted.error.message}",
                deleted.error.cause,
            )
        }
        return stored
    }

    /** Stores the delivery time of notification [id]. */
    fun writeDeliveryTime(id: Int, epochMillis: Long) {
        // This replaces any earlier time for the same id.
        val written = deliveryTimes.setLong(deliveryTimeKey(id), epochMillis)
        if (written is Outcome.Failure) {
            NotificationsLog.e(
                "Failed to store the delivery time of notification $id: ${written.error.message}",
                written.error.cause,
            )
        }
    }

    /** Deletes every stored delivery time. */
    fun clearDeliveryTimes() {
        val cleared = deliveryTimes.clearKeys()
        if (cleared is Outcome.Failure) {
            NotificationsLog.e("Failed to clear the delivery times: ${cleared.error.message}", cleared.error.cause)
        }
    }

    /** Removes a channel from UNITY_NOTIFICATIONS: its id from the registry and its own file. */
    fun deleteLegacyChannel(id: String) {
        // A failure to read the registry throws from here before anything is changed.
        val ids = legacyChannelIds()
        // An id that is not in the registry is a no-op, and its file is left untouched even if it
        // exists.
        if (id !in ids) return

        writeLegacyChannelIds(ids - id)
        commit(preferencesNamed(NotificationsConstants.legacyChannelPreferencesFile(id)).edit().clear())
    }

    /** Stores a channel's values in its own file and adds its id to the registry. */
    fun writeLegacyChannel(
        id: String,
        name: String,
        importance: Int,
        description: String,
        enableLights: Boolean,
        enableVibration: Boolean,
        canBypassDnd: Boolean,
        canShowBadge: Boolean,
        vibrationPattern: LongArray?,
        lockscreenVisibility: Int,
        group: String?,
    ) {
        // Adding an id that is already registered leaves the set unchanged.
        writeLegacyChannelIds(legacyChannelIds() + id)
        // A null vibrationPattern is stored as "null", which readLegacyChannel reads back as null.
        // Putting a null group removes the key, so it also reads back as null.
        commit(
            preferencesNamed(NotificationsConstants.legacyChannelPreferencesFile(id))
                .edit()
                .putString("title", name)
                .putInt("importance", importance)
                .putString("description", description)
                .putBoolean("enableLights", enableLights)
                .putBoolean("enableVibration", enableVibration)
                .putBoolean("canBypassDnd", canBypassDnd)
                .putBoolean("canShowBadge", canShowBadge)
                .putString("vibrationPattern", vibrationPattern.contentToString())
                .putInt("lockscreenVisibility", lockscreenVisibility)
                .putString("group", group),
        )
    }

    private fun writeLegacyChannelIds(ids: Set<String>) {
        // The whole channel store is cleared and then only ChannelIDs is rewritten. If the clear
        // succeeds and the set fails, the registry is left empty, and either failure produces the
        // same single log line.
        val cleared = legacyChannels.clearKeys()
        val written = legacyChannels.setStringSet("ChannelIDs", ids)
        if (cleared is Outcome.Failure || written is Outcome.Failure) {
            logChannelCopyWriteFailure()
        }
    }

    private fun logChannelCopyWriteFailure() {
        NotificationsLog.e("Failed to write the legacy notification channel copy.")
    }

    private fun commit(editor: SharedPreferences.Editor) {
        // commit writes synchronously and returns false on failure, and that result is only
        // logged.
        if (!editor.commit()) {
            NotificationsLog.e("Failed to write a legacy notification preferences file.")
        }
    }

    companion object {
        private const val NO_DELIVERY_TIME = -1L
        /**
         * These match the platform values IMPORTANCE_DEFAULT (3) and VISIBILITY_PUBLIC (1), and
         * they serve as defaults when a channel file lacks the key.
         */
        private const val IMPORTANCE_DEFAULT = 3
        private const val VISIBILITY_PUBLIC = 1

        /**
         * For example, id 7 gives "delivery_time_7" and id -3 gives "delivery_time_-3".
         */
        fun deliveryTimeKey(id: Int): String = "delivery_time_$id"

        private fun preferences(context: Context, name: String): SharedPreferences =
            context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
