package com.beltatia.platform_unity.platform

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.services.campaignattribution.CampaignAttributionStores
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure
import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform.utilities.logging.PlatformLogLevel

/**
 * Migrates the legacy campaign-attribution records into the native store.
 *
 * Three records carry over:
 * - The best attribution record. Adopted when the native store has none, or when the legacy item
 *   overrides the stored value; it must read as a JSON object.
 * - The callback-forwarded signature, adopted under the same rules without the JSON check.
 * - The "gave up polling" latch, adopted only when the native slot is absent and the legacy latch
 *   is set.
 *
 * A legacy value that is empty, identical to the stored one, or not a JSON object where one is
 * required is skipped without failing. The report tells what was adopted and what the native
 * store holds afterwards; any native-store failure is reported as a storage failure.
 */
internal object UnityCampaignAttributionMigration {

    private const val LOG_CATEGORY = "CampaignAttribution"

    /**
     * Runs the migration over the composed block and the native string store.
     */
    fun run(
        block: PlatformMigrationPayload.CampaignAttributionBlock,
        store: KeyValueStorage,
    ): CampaignAttributionMigrationReport {
        // Each record returns early on a native-store failure, so later records are never
        // attempted and the report carries only failed, even when an earlier record was
        // already written.
        val best = migrateString(
            store,
            "CAMPAIGN_ATTRIBUTION_BEST",
            block.bestSlot,
            requiresJsonObject = true,
            name = "attribution",
        ) ?: return CampaignAttributionMigrationReport(failed = true)

        val signature = migrateString(
            store,
            "CAMPAIGN_ATTRIBUTION_CALLBACK_FORWARDED_SIGNATURE",
            block.callbackForwardedSignature,
            requiresJsonObject = false,
            name = "callback forwarded signature",
        ) ?: return CampaignAttributionMigrationReport(failed = true)

        val gaveUp = migrateGaveUpLatch(store, block.pollGaveUpReported)
            ?: return CampaignAttributionMigrationReport(failed = true)

        return CampaignAttributionMigrationReport(
            adoptedBestSlot = best.adopted,
            adoptedCallbackForwardedSignature = signature.adopted,
            adoptedPollGaveUpReported = gaveUp.adopted,
            storedAttribution = best.stored,
            storedCallbackForwardedSignature = signature.stored,
            pollGaveUpReported = gaveUp.held,
        )
    }

    /**
     * Migrates one string record. Returns null on a native-store failure.
     */
    private fun migrateString(
        store: KeyValueStorage,
        key: String,
        item: PlatformMigrationPayload.CampaignAttributionItem?,
        requiresJsonObject: Boolean,
        name: String,
    ): StringItemResult? {
        // A null native value becomes empty, so an absent slot and an empty one both count as
        // holding nothing and can be adopted without an override.
        val stored: String = when (val read = store.getString(key)) {
            is Outcome.Success -> read.value.orEmpty()
            is Outcome.Failure -> {
                logError("The $name migration could not read the native store.", read.error)
                return null
            }
        }
        // A missing item or null legacy value becomes empty, which shouldAdopt always skips.
        val legacy = item?.legacyValue.orEmpty()
        // A null item reads as no override.
        if (!shouldAdopt(legacy, stored, item?.overridesStored == true, requiresJsonObject, name)) {
            return StringItemResult(adopted = false, stored = stored)
        }
        when (val write = store.setString(key, legacy)) {
            is Outcome.Success -> Unit
            is Outcome.Failure -> {
                logError("The $name migration could not write the native store.", write.error)
                return null
            }
        }
        log(PlatformLogLevel.INFO, "Adopted the legacy $name into the native store.")
        return StringItemResult(adopted = true, stored = legacy)
    }

    /**
     * Migrates the "gave up polling" latch. Adopted only when the native slot is absent and the
     * legacy latch was already set. Returns null on a native-store failure; otherwise reports
     * adoption and whether the slot is present once the call returns.
     */
    private fun migrateGaveUpLatch(store: KeyValueStorage, legacyLatched: Boolean): LatchResult? {
        // Presence alone decides; whatever int the slot holds is left as is.
        val present = store.hasKey("CAMPAIGN_ATTRIBUTION_POLL_GAVE_UP_REPORTED")
        // Present: kept, held true. Absent with the legacy latch unset: nothing written, held
        // false.
        if (present || !legacyLatched) return LatchResult(adopted = false, held = present)
        when (val write = store.setInt("CAMPAIGN_ATTRIBUTION_POLL_GAVE_UP_REPORTED", 1)) {
            is Outcome.Success -> Unit
            is Outcome.Failure -> {
                logError("The poll give-up latch migration could not write the native store.", write.error)
                return null
            }
        }
        log(PlatformLogLevel.INFO, "Adopted the legacy poll give-up latch into the native store.")
        return LatchResult(adopted = true, held = true)
    }

    /**
     * Decides whether [legacy] should be written over the [stored] value for a slot. An empty or
     * identical legacy value is skipped; a non-empty native value is replaced only when
     * [overridesStored] is set, and a slot requiring a JSON object rejects any other value.
     */
    private fun shouldAdopt(
        legacy: String,
        stored: String,
        overridesStored: Boolean,
        requiresJsonObject: Boolean,
        name: String,
    ): Boolean {
        // These cheap checks run before the JSON check, so a value that would be skipped anyway is
        // never parsed or warned about.
        if (legacy.isEmpty() || legacy == stored) return false
        // Example: stored "{}", legacy "{\"a\":1}" without override keeps "{}"; with stored empty
        // the legacy is adopted.
        if (stored.isNotEmpty() && !overridesStored) return false
        if (requiresJsonObject && !isJsonObject(legacy, name)) {
            log(PlatformLogLevel.WARN, "The legacy $name is not a JSON object; the native store keeps its value.")
            return false
        }
        return true
    }

    /**
     * True when [json] reads as a JSON object; a parse failure is logged and counts as false.
     */
    private fun isJsonObject(json: String, name: String): Boolean {
        return try {
            CampaignAttributionStores.readsAsJsonObject(json)
        } catch (e: IllegalArgumentException) {
            log(PlatformLogLevel.WARN, "The legacy $name does not parse.", e)
            false
        }
    }

    class LatchResult(val adopted: Boolean, val held: Boolean)

    /**
     * stored is the value the native slot holds once the call returns, whether or not anything was
     * adopted.
     */
    class StringItemResult(val adopted: Boolean, val stored: String)

    private fun log(level: PlatformLogLevel, message: String, throwable: Throwable? = null) {
        PlatformLog.log(level, LOG_CATEGORY, message, throwable)
    }

    private fun logError(message: String, failure: KeyValueStorageFailure) {
        log(
            PlatformLogLevel.ERROR,
            "$message ${failure.message}",
            failure.cause ?: IllegalStateException(failure.message),
        )
    }
}
