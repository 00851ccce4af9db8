package com.beltatia.platform_unity.platform

import android.util.Log
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure

/**
 * Migrates the legacy player-consent status into the native store.
 *
 * The legacy value carries over only when the block has one and it differs from the stored value.
 * A stored native value is replaced only when
 * [PlatformMigrationPayload.PlayerConsentBlock.overridesStored] is set; an identical value writes
 * nothing. A native-store failure is reported as failed.
 */
internal object UnityPlayerConsentStatusMigration {

    private const val TAG = "PlayerConsent"

    /** Runs the migration and reports what the native store holds afterwards. */
    fun run(
        block: PlatformMigrationPayload.PlayerConsentBlock,
        store: KeyValueStorage,
    ): PlayerConsentStatusReport {
        // hasKey is checked first because getInt falls back to 0, which would otherwise be
        // indistinguishable from a stored 0.
        val storedStatus: Int? = if (store.hasKey("WLS_PLATFORM_PLAYER_CONSENT_STATUS")) {
            when (val read = store.getInt("WLS_PLATFORM_PLAYER_CONSENT_STATUS", 0)) {
                is Outcome.Success -> read.value
                is Outcome.Failure -> {
                    Log.e(TAG, "The consent migration could not read the native store: ${read.error.message}", read.error.cause)
                    return PlayerConsentStatusReport(failed = true)
                }
            }
        } else {
            null
        }

        // With no legacy value the report mirrors the native slot; storedStatus 0 with
        // hasStoredValue false means absent.
        if (!block.hasLegacyValue) {
            return PlayerConsentStatusReport(
                hasStoredValue = storedStatus != null,
                storedStatus = storedStatus ?: 0,
            )
        }

        val legacy = block.legacyStatus
        // An absent native value counts as differing, so it always takes the legacy status: stored
        // none, legacy 2 writes 2.
        val differs = storedStatus?.let { it != legacy } ?: true
        if (!differs || (storedStatus != null && !block.overridesStored)) {
            // An identical value needs no write, and a stored native value is kept unless overridden.
            return PlayerConsentStatusReport(
                hasStoredValue = storedStatus != null,
                storedStatus = storedStatus ?: 0,
            )
        }

        val written = store.setInt("WLS_PLATFORM_PLAYER_CONSENT_STATUS", block.legacyStatus)
        if (written is Outcome.Failure) {
            Log.e(TAG, "The consent migration could not write the native store: ${written.error.message}", written.error.cause)
            // A failed report carries only failed, not what the slot held before.
            return PlayerConsentStatusReport(failed = true)
        }
        Log.i(TAG, "Adopted the legacy consent status into the native store.")
        return PlayerConsentStatusReport(
            adopted = true,
            hasStoredValue = true,
            storedStatus = block.legacyStatus,
        )
    }
}
