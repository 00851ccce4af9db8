package com.beltatia.platform_unity.platform

import android.content.Context
import android.util.Log
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.services.identification.IdentityStateWire
import com.beltatia.platform.services.identification.IdentityStores
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.FileStorageFailure

/**
 * Prepares the native SDK's Identification store with an identity migrated from the legacy
 * Unity layer.
 */
object UnityIdentificationStorageMigration {

    private const val TAG = "UnityIdentificationStorageMigration"

    const val SEED_FAILURE_MESSAGE =
        "Failed to prepare the Identification store with the migrated or the legacy identity."

    /**
     * Opens the native store for [projectId] and [environment] and prepares it with the migrated
     * and the legacy identity.
     */
    fun prepareStore(
        context: Context,
        projectId: String,
        environment: PlatformEnvironment,
        migratedIdentity: IdentityStateWire?,
        legacyIdentity: LegacyIdentity?,
    ): Outcome<Unit, FileStorageFailure> = prepareStore(
        store = IdentityStores.makeStore(context, projectId, environment),
        migratedIdentity = migratedIdentity,
        legacyIdentity = legacyIdentity,
    )

    /**
     * Seeds [store] with [migratedIdentity] if one was captured, then adopts the player of
     * [legacyIdentity] if it is newer. A failed seed is returned without trying the adoption.
     */
    fun prepareStore(
        store: FileStorage,
        migratedIdentity: IdentityStateWire?,
        legacyIdentity: LegacyIdentity?,
    ): Outcome<Unit, FileStorageFailure> {
        // Seeding runs first, so a store that started empty is seeded before the adoption check
        // and can still take the legacy player.
        if (migratedIdentity != null) {
            val seeded = seedStoreIfEmpty(store, migratedIdentity)
            // A failed seed skips the adoption entirely.
            if (seeded is Outcome.Failure) return seeded
        }
        if (legacyIdentity != null) return adoptLegacyPlayerIfNewer(store, legacyIdentity)
        return Outcome.Success(Unit)
    }

    /**
     * Seeds [store] with [state] only when it holds no readable state, so an identity already
     * stored is never overwritten. An unreadable stored state is treated as absent.
     */
    fun seedStoreIfEmpty(
        store: FileStorage,
        state: IdentityStateWire,
    ): Outcome<Unit, FileStorageFailure> {
        // A readable stored state always wins. An unreadable one loads as null and is overwritten
        // by the seed.
        if (loadState(store) != null) return Outcome.Success(Unit)
        return store.save("state", state)
    }

    /**
     * When the store holds a state and the legacy identity has a higher session count, adopts the
     * legacy player into the stored state, but only if that player has an account ID.
     */
    fun adoptLegacyPlayerIfNewer(
        store: FileStorage,
        legacyIdentity: LegacyIdentity,
    ): Outcome<Unit, FileStorageFailure> {
        // With no readable state there is nothing to adopt the player into, so this counts as
        // success and writes nothing.
        val storedState = loadState(store) ?: return Outcome.Success(Unit)
        // A tie keeps the stored player. For example, legacy 5 against stored 5 is kept, and
        // legacy 6 against stored 5 is adopted.
        if (legacyIdentity.sessionCount <= storedState.sessionCount) return Outcome.Success(Unit)
        val player = legacyIdentity.player ?: return Outcome.Success(Unit)
        // Only the player is replaced. The stored session count and other fields stay as they are
        // through the copy.
        if (player.accountId.isNullOrBlank()) return Outcome.Success(Unit)
        Log.i(TAG, "A legacy Unity session ran after the last native boot; adopting its player.")
        return store.save(
            "state",
            storedState.copy(player = player),
        )
    }

    /**
     * A load failure is logged and mapped to null, so callers treat an unreadable state like a
     * missing one.
     */
    private fun loadState(store: FileStorage): IdentityStateWire? =
        when (val read = store.load("state", IdentityStateWire::class.java)) {
            is Outcome.Success -> read.value
            is Outcome.Failure -> {
                Log.w(
                    TAG,
                    "The Identification store holds a state it cannot read; treating it as absent.",
                    read.error.cause,
                )
                null
            }
        }
}
