package com.beltatia.platform.services.playerconsent

import android.content.Context

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.playerconsent.DataCollectionConsentStatus
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * Keeps the player consent status: in memory, and over a [KeyValueStorage] to survive process
 * death.
 *
 * The value goes under [STATUS_KEY], and every storage failure is logged. When the storage holds
 * no status yet, the legacy value is migrated into it.
 */
internal class PlayerConsentStore(private val storage: KeyValueStorage) {

    private val lock = Any()
    /**
     * UNKNOWN until load runs.
     */
    private var status = UNKNOWN

    /** The raw status: one of the constants of [PlayerConsentImpl]. */
    val rawStatus: Int
        get() = synchronized(lock) { status }

    /**
     * Loads the status: it reads this store, or, on the first initialization, migrates
     * [legacyValue].
     */
    fun load(legacyValue: () -> Int) {
        synchronized(lock) {
            // A stored key, even one holding UNKNOWN, blocks migration; a read failure falls back
            // to UNKNOWN without rewriting the store.
            status = if (storage.hasKey(STATUS_KEY)) {
                val result = storage.getInt(STATUS_KEY, UNKNOWN)
                when (result) {
                    is Outcome.Success -> result.value
                    is Outcome.Failure -> {
                        PlayerConsentLog.e(
                            "Could not read the stored consent status: ${result.error.message}",
                            result.error.cause
                        )
                        UNKNOWN
                    }
                }
            } else {
                // Runs under the lock. If the write fails, the next load migrates again.
                val legacyStatus = legacyValue()
                persist(legacyStatus)
                legacyStatus
            }
        }
    }

    /** Stores [newStatus] and makes it visible right away. */
    fun save(newStatus: Int) {
        synchronized(lock) {
            // Memory is updated first, so a failed write still changes the status for this
            // process, but the change is lost after process death.
            status = newStatus
            persist(newStatus)
        }
    }

    /**
     * Stores [newStatus] only if the current status is [oldStatus], returning the status that has
     * ended up in place. A failure to write the store is logged.
     */
    fun saveIfEqual(oldStatus: Int, newStatus: Int): Int =
        synchronized(lock) {
            // save takes the same lock again; JVM monitors are reentrant, so this does not
            // deadlock.
            if (status == oldStatus) save(newStatus)
            status
        }

    private fun persist(newStatus: Int) {
        val written = storage.setInt(STATUS_KEY, newStatus)
        if (written is Outcome.Failure) {
            PlayerConsentLog.e(
                "Could not store the consent status $newStatus: ${written.error.message}",
                written.error.cause
            )
        }
    }

    internal companion object {
        /** The name of the private file that [makeStorage] builds. */
        const val PREFERENCES_NAME = "com.beltatia.platform.playerconsent"

        /** The key under which the status is stored. */
        const val STATUS_KEY = "WLS_PLATFORM_PLAYER_CONSENT_STATUS"

        /** The status before the player has expressed their consent. */
        val UNKNOWN = DataCollectionConsentStatus.UNKNOWN.value

        /** The [KeyValueStorage] backed by the private file of this module. */
        fun makeStorage(context: Context): KeyValueStorage =
            SharedPreferencesStorage(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))
    }
}
