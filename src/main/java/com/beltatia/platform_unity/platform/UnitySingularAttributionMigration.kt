package com.beltatia.platform_unity.platform

import android.util.Log
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure
import org.json.JSONException
import org.json.JSONObject

/**
 * Carries the Singular install attribution saved by a legacy Unity game into the native SDK's
 * [KeyValueStorage] under `SINGULAR_ATTRIBUTION_RAW_DATA`.
 */
object UnitySingularAttributionMigration {

    private const val TAG = "Singular"

    private fun isJsonObject(json: String): Boolean =
        try {
            // The parsed object is discarded; the constructor is called only to validate the
            // string.
            JSONObject(json)
            true
        } catch (e: JSONException) {
            Log.w(TAG, "The legacy attribution does not parse.", e)
            false
        }

    /**
     * Whether [legacy] is adopted over [stored]: it must be non-empty, differ from [stored], and
     * either [stored] is empty or [overridesStored] is set. The legacy value also has to parse as
     * a JSON object; otherwise the native store keeps its own.
     */
    private fun shouldAdopt(legacy: String, stored: String, overridesStored: Boolean): Boolean =
        when {
            // An empty legacy value, or one equal to the stored value, never causes a write.
            legacy.isEmpty() || legacy == stored -> false
            // For example, stored "" with legacy "{}" is adopted. A non-empty stored value is
            // replaced only when overridesStored is set.
            stored.isEmpty() || overridesStored -> isJsonObject(legacy).also {
                if (!it) {
                    Log.w(
                        TAG,
                        "The legacy attribution is not a JSON object; the native store keeps its value.",
                    )
                }
            }
            else -> false
        }

    /**
     * Adopts [block]'s legacy attribution into [store] per [shouldAdopt].
     */
    fun run(
        block: PlatformMigrationPayload.SingularBlock,
        store: KeyValueStorage,
    ): SingularAttributionReport {
        // A missing key reads as "", so it counts as an empty store.
        val stored = when (val read = store.getString("SINGULAR_ATTRIBUTION_RAW_DATA")) {
            is Outcome.Success -> read.value ?: ""
            is Outcome.Failure -> {
                Log.e(
                    TAG,
                    "The attribution migration could not read the native store: " +
                        read.error.message,
                    read.error.cause,
                )
                // A read failure returns before any write is attempted.
                return SingularAttributionReport(
                    failed = true,
                )
            }
        }

        // A null legacy attribution becomes "", which is never adopted.
        val legacy = block.legacyAttribution ?: ""
        if (!shouldAdopt(legacy, stored, block.overridesStored)) {
            // Nothing is written, and the report carries the value the store already holds.
            return SingularAttributionReport(
                storedAttribution = stored,
            )
        }

        return when (val write = store.setString("SINGULAR_ATTRIBUTION_RAW_DATA", legacy)) {
            is Outcome.Success -> {
                Log.i(TAG, "Adopted the legacy attribution into the native store.")
                SingularAttributionReport(
                    adopted = true,
                    storedAttribution = legacy,
                )
            }
            is Outcome.Failure -> {
                Log.e(
                    TAG,
                    "The attribution migration could not write the native store: " +
                        write.error.message,
                    write.error.cause,
                )
                SingularAttributionReport(
                    failed = true,
                )
            }
        }
    }
}
