/*
 * Keeps the scheduler settings in a private preferences file of their own. write() stores a
 * NotificationsInitConfig field by field, with booleans as 1 or 0. The getters read each value
 * back, treating any nonzero int as true and falling back to a default when the read fails.
 */
package com.beltatia.platform.services.notifications

import android.content.Context
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * The persisted notification scheduler settings, in a store of their own.
 */
internal class NotificationsSchedulerSettings(private val storage: KeyValueStorage) {

    constructor(context: Context) : this(
        SharedPreferencesStorage(
            context.applicationContext.getSharedPreferences(
                "com.beltatia.platform.notifications.settings",
                Context.MODE_PRIVATE,
            ),
        ),
    )

    /** Whether scheduled deliveries use exact scheduling; defaults to `true`. */
    val exactScheduling: Boolean
        get() = when (val outcome = storage.getInt(EXACT_SCHEDULING_KEY, 1)) {
            is Outcome.Success -> outcome.value != 0
            is Outcome.Failure -> true
        }

    /**
     * Defaults to false both when the key is unset and when the read fails.
     */
    val opensLauncherActivity: Boolean
        get() = when (val outcome = storage.getInt(OPEN_LAUNCHER_KEY, 0)) {
            is Outcome.Success -> outcome.value != 0
            is Outcome.Failure -> false
        }

    /**
     * Null when unset, when cleared by writing a null class name, or when the read fails.
     */
    val customActivityClassName: String?
        get() = readString(CUSTOM_ACTIVITY_KEY)

    val legacyAlarmReceiverClassName: String?
        get() = readString(LEGACY_RECEIVER_KEY)

    /**
     * Each field is written on its own and a failure is only logged. The later fields are still
     * written, so a partial config can persist.
     */
    fun write(config: NotificationsInitConfig) {
        storage.setInt(EXACT_SCHEDULING_KEY, if (config.exactScheduling) 1 else 0).logFailure()
        writeString(CUSTOM_ACTIVITY_KEY, config.customActivityClassName).logFailure()
        storage.setInt(OPEN_LAUNCHER_KEY, if (config.opensLauncherActivity) 1 else 0).logFailure()
        writeString(LEGACY_RECEIVER_KEY, config.legacyAlarmReceiverClassName).logFailure()
    }

    /**
     * Read failures are not logged here, unlike write failures.
     */
    private fun readString(key: String): String? =
        when (val outcome = storage.getString(key)) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> null
        }

    // A null value deletes the key instead of storing it.
    private fun writeString(key: String, value: String?): Outcome<Unit, KeyValueStorageFailure> =
        if (value == null) storage.deleteKey(key) else storage.setString(key, value)

    private fun Outcome<Unit, KeyValueStorageFailure>.logFailure() {
        when (this) {
            is Outcome.Success -> Unit
            is Outcome.Failure ->
                NotificationsLog.e("Failed to store a notification setting: ${error.message}", error.cause)
        }
    }

    private companion object {
        const val EXACT_SCHEDULING_KEY = "exact_scheduling"
        const val OPEN_LAUNCHER_KEY = "open_launcher"
        const val CUSTOM_ACTIVITY_KEY = "custom_activity"
        const val LEGACY_RECEIVER_KEY = "legacy_alarm_receiver"
    }
}
