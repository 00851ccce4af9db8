package com.beltatia.platform.core.playerconsent.advertising

import org.json.JSONArray
import org.json.JSONObject

/**
 * Immutable snapshot of the advertising consent state.
 *
 * All fields are constructor parameters.
 * Conversion to JSON via [toJsonObject] delegates to [AdvertisingConsentError.toJsonObject] for the error.
 */
data class AdvertisingConsentSnapshot(
    /** Raw IAB TC String value. Empty string when not available. */
    val tcString: String,
    /** Raw additional-consent (AC) string. Empty string when absent. */
    val acString: String,
    /**
     * Whether the GDPR standard applies to this session.
     * `null` means the regulatory context is indeterminate.
     */
    val gdprApplies: Boolean?,
    /**
     * Per-purpose consent bitfield parsed from the TC String.
     * Index 0 = Purpose 1. `'1'` = consented, anything else = not consented.
     * Empty string when not available.
     */
    val purposeConsents: String,
    /** Outcome of the attempt that produced this snapshot. */
    val outcome: AdvertisingConsentOutcome,
    /** Duration of the attempt in milliseconds. */
    val durationMs: Long,
    /** Ordered step trace. Empty when no trace was recorded. */
    val trace: List<String>,
    /** Error of the attempt, if any. */
    val error: AdvertisingConsentError?,
    /** Whether a privacy-options entry point is required. */
    val privacyOptionsRequired: Boolean,
) {

    /**
     * Returns `true` iff the AC String carries [atpId] in its additional-consent block.
     *
     * AC String format: `1~id1.id2.id3` — the IDs following the first `~` are separated by `.`.
     * Entries that are not numbers are ignored.
     */
    fun hasAdditionalConsentFor(atpId: Int): Boolean =
        parseAdditionalConsentIds(acString).contains(atpId)

    /**
     * Returns `true` iff the TC String indicates consent for [purposeId].
     *
     * Purpose IDs are 1-indexed. A purposeConsents string that is shorter than [purposeId]
     * returns `false` — no consent assumed.
     */
    fun hasPurposeConsent(purposeId: Int): Boolean =
        purposeId in 1..purposeConsents.length && purposeConsents[purposeId - 1] == '1'

    // -------------------------------------------------------------------------
    // JSON serialisation
    // -------------------------------------------------------------------------

    fun toJsonObject(): JSONObject = JSONObject()
        .put("outcome", outcome.name)
        .put("tcString", tcString)
        .put("acString", acString)
        .put("gdprApplies", gdprApplies ?: JSONObject.NULL)
        .put("durationMs", durationMs)
        .put("trace", JSONArray(trace))
        .put("error", error?.toJsonObject() ?: JSONObject.NULL)
        .put("privacyOptionsRequired", privacyOptionsRequired)

    /**
     * This is the compact single-line form of toJsonObject. A null gdprApplies or error is written
     * as an explicit JSON null, so the key is still present.
     */
    fun toJsonString(): String = toJsonObject().toString()

    companion object {

        /**
         * AppLovin's additional-consent provider ID.
         */
        const val APPLOVIN_ATP_ID = 1301

        /**
         * Parses the additional-consent IDs from a raw AC String.
         * Format: `1~id1.id2.id3`. Returns an empty set when there is nothing after the first `~`.
         */
        internal fun parseAdditionalConsentIds(acString: String): Set<Int> {
            val tildeIdx = acString.indexOf('~')
            // No '~' at all, or a '~' as the last character (as in "1~"), means there are no IDs
            // to read, so the set is empty.
            if (tildeIdx < 0 || tildeIdx == acString.length - 1) return emptySet()
            // The version field before the first '~' is never checked.
            val idsSegment = acString.substring(tildeIdx + 1)
            // Only the segment between the first and second '~' is read, so "1~2.3~dv.4" yields
            // the IDs {2, 3}.
            val idsPart = idsSegment.substringBefore('~')   // ignore anything after a further '~'
            // Blank or non-numeric entries are dropped and repeats collapse, so "1~7..x.7.1301"
            // gives {7, 1301}. Entries are trimmed first, so " 42" still counts.
            return idsPart.split('.')
                .mapNotNull { it.trim().toIntOrNull() }
                .toSet()
        }

        /**
         * An empty snapshot with an [AdvertisingConsentOutcome.Unknown] outcome.
         */
        fun unknown(privacyOptionsRequired: Boolean = false) = AdvertisingConsentSnapshot(
            tcString = "",
            acString = "",
            gdprApplies = null,
            purposeConsents = "",
            outcome = AdvertisingConsentOutcome.Unknown,
            durationMs = 0L,
            trace = emptyList(),
            error = null,
            privacyOptionsRequired = privacyOptionsRequired,
        )
    }
}
