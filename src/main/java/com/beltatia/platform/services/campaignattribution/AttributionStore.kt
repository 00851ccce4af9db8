package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.campaignattribution.CampaignAttributionData
import com.beltatia.platform.api.campaignattribution.CampaignAttributionError
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage

/** What this service has to show: the best MMP attribution seen so far, persisted under [BEST_SLOT_KEY]. */
internal class AttributionStore(private val storage: KeyValueStorage) {

    /**
     * The single best attribution this service can surface — real MMP data only, from the server
     * ([storeFromServer]) or from a game-forwarded callback ([storeLocalCallback]).
     *
     * The install DeepLink fallback is NOT stored here; it is the standalone [legacyFallback] slot below.
     */
    var best: CampaignAttributionData? = null
        private set

    /**
     * The install attribution served ONLY as a stand-in while [best] is empty — kept SEPARATE from
     * [best] so it can never take the best slot from a real one. It is the install DeepLink
     * (`source` [LEGACY_INSTALL_SOURCE_NAME]) passed to [loadFromStorage]. It is NOT persisted.
     */
    private var legacyFallback: CampaignAttributionData? = null

    /**
     * How reading the install DeepLink came out. Null when no DeepLink was given, when a stored
     * [best] was loaded instead, or after [reset].
     */
    private var legacyInstallOutcome: LegacyInstallOutcome? = null

    /** The attribution last received from a live signal; only this one may reach the game. */
    private var raisable: CampaignAttributionData? = null

    /**
     * The best attribution, else the legacy install fallback, else [CampaignAttributionError.NotResolved].
     * Call AFTER [loadFromStorage] so a persisted signal is visible.
     */
    fun get(): Outcome<CampaignAttributionData, CampaignAttributionError> {
        // The best slot always wins; the legacy fallback is reached only while best is null.
        val attribution = best ?: legacyFallback ?: return Outcome.Failure(CampaignAttributionError.NotResolved)
        return Outcome.Success(attribution)
    }

    /**
     * The source the best attribution carries, or the no-source sentinel when the best slot is
     * empty (via [bestAvailableSourceOrNull]).
     */
    val bestAvailableSource: String
        get() = bestAvailableSourceOrNull ?: NO_SOURCE

    /** The source on the best attribution, or null when the best slot is empty. */
    val bestAvailableSourceOrNull: String?
        get() = best?.source

    /** Whether a real attribution holds the best slot. */
    val hasAttribution: Boolean
        get() = best != null

    /** The legacy install fallback for the game, or null when a real best attribution — or nothing — holds the slot. */
    fun getLegacyInstallFallbackOrNull(): CampaignAttributionData? =
        if (best == null) legacyFallback else null

    /** The install DeepLink read outcome, or null while a real best attribution holds the slot. */
    fun getLegacyInstallOutcomeOrNull(): LegacyInstallOutcome? =
        if (best == null) legacyInstallOutcome else null

    /**
     * Whether [attribution] should reach the game: only an attribution this store just received
     * from a real signal ([storeFromServer] / [storeLocalCallback]). A rehydrated signal and the
     * legacy install fallback are never raisable. Identity, not equality.
     */
    fun isRaisable(attribution: CampaignAttributionData): Boolean = raisable === attribution

    /** Reads the persisted best-slot attribution into memory, then the install DeepLink as the fallback if it yielded none. */
    fun loadFromStorage(legacyInstallAttribution: String?) {
        // The DeepLink is read only when no stored best loaded, so legacyInstallOutcome stays null
        // whenever a persisted attribution exists.
        loadBestSlot()
        if (best == null) loadLegacyInstallAttribution(legacyInstallAttribution)
    }

    /**
     * Forgets this store's knowledge so the service re-reads from scratch. Clears the resolved
     * [best] attribution, the cached [legacyFallback], the persisted best slot and, once that
     * succeeded, the persisted give-up latch.
     */
    fun reset() {
        best = null
        raisable = null
        legacyFallback = null
        legacyInstallOutcome = null
        // Memory is cleared before the disk, so this process sees no attribution even if the
        // delete fails. A later boot may then reload the old slot.
        val deleted = storage.deleteKey(BEST_SLOT_KEY)
        if (deleted is Outcome.Failure) {
            CampaignAttributionLog.e(
                "Could not clear the stored MMP attribution.",
                deleted.error.asThrowable(),
            )
            // The give-up latch is cleared only after the best slot is gone, so a failed delete
            // keeps both on disk together.
            return
        }

        // also clear the cross-boot give-up latch
        val latchDeleted = storage.deleteKey(GAVE_UP_REPORTED_KEY)
        if (latchDeleted is Outcome.Failure) {
            CampaignAttributionLog.e(
                "Could not clear the stored MMP attribution.",
                latchDeleted.error.asThrowable(),
            )
        }
    }

    /**
     * The best slot's loader: reads [BEST_SLOT_KEY] into [best], discarding a corrupt blob. A
     * storage READ failure is logged and the slot treated as empty on this boot only, leaving the
     * stored bytes untouched.
     */
    private fun loadBestSlot() {
        // A missing key returns before any read, so the slot stays empty without logging an error.
        if (!storage.hasKey(BEST_SLOT_KEY)) return
        when (val stored = storage.getString(BEST_SLOT_KEY)) {
            is Outcome.Success -> {
                // A null or blank stored value leaves the slot empty and the bytes on disk. Only
                // an exception deletes them.
                val persisted = stored.value ?: return
                if (persisted.isNullOrWhiteSpace()) return
                try {
                    val attribution = decodeSlot(persisted) ?: return
                    // An entry with a blank source is skipped but not deleted, so it is read and
                    // skipped again on every boot.
                    if (attribution.source.isNullOrWhiteSpace()) return
                    best = attribution
                    CampaignAttributionLog.i("Loaded stored MMP attribution: ${attribution.source}.")
                } catch (e: Exception) {
                    // best-effort: a corrupt persisted blob must never crash initialize
                    CampaignAttributionLog.e("Could not read the stored MMP attribution; discarding it.", e)

                    // Deleting a blob that threw keeps later boots from failing on the same bytes.
                    val deleted = storage.deleteKey(BEST_SLOT_KEY)
                    if (deleted is Outcome.Failure) {
                        CampaignAttributionLog.e(
                            "Could not delete the stored MMP attribution.",
                            deleted.error.asThrowable(),
                        )
                    }
                }
            }
            is Outcome.Failure -> CampaignAttributionLog.e(
                "Could not read the stored MMP attribution.",
                stored.error.asThrowable(),
            )
        }
    }

    /**
     * The install-fallback loader: reads the install DeepLink JSON into the STANDALONE
     * [legacyFallback] slot (source [LEGACY_INSTALL_SOURCE_NAME]). This slot - unlike the best
     * slot - is served only while [best] is empty.
     */
    private fun loadLegacyInstallAttribution(legacyInstallAttribution: String?) {
        // Null means no verdict at all, while a whitespace-only string below counts as BLANK.
        if (legacyInstallAttribution == null) return // deliberately no outcome: the key carried NO verdict
        if (legacyInstallAttribution.isNullOrWhiteSpace()) {
            legacyInstallOutcome = LegacyInstallOutcome.BLANK
            return
        }
        try {
            val node = CampaignAttributionJson.readObject(
                legacyInstallAttribution,
                DEEP_LINK_PROPERTIES,
            )

            if (node == null) {
                // no readable object: the blob yielded NO field, exactly like a blank one
                legacyInstallOutcome = LegacyInstallOutcome.BLANK
                return
            }

            // missing fields read as empty
            val network = node.string(DEEP_LINK_NETWORK).orEmpty()
            val campaignId = node.string(DEEP_LINK_TRACKER_CAMPAIGN_ID).orEmpty()
            val campaignName = node.string(DEEP_LINK_TRACKER_CAMPAIGN_NAME).orEmpty()

            // One non-blank field is enough to serve. For example, network "" with campaign ID
            // "123" is SERVED.
            if (network.isNullOrWhiteSpace() && campaignId.isNullOrWhiteSpace() && campaignName.isNullOrWhiteSpace()) {
                legacyInstallOutcome = LegacyInstallOutcome.BLANK
                return
            }

            // the organic flag follows the DeepLink's network label
            val isOrganic = isOrganicNetwork(network)
            // The fallback carries AttributionSource.NONE and the fixed source name, so its origin
            // is recognisable from the source string.
            legacyFallback = CampaignAttributionData(
                AttributionSource.NONE,
                LEGACY_INSTALL_SOURCE_NAME,
                network,
                campaignId,
                campaignName,
                isOrganic,
            )
            legacyInstallOutcome = LegacyInstallOutcome.SERVED
            CampaignAttributionLog.i(
                "Serving the install attribution DeepLink persisted until this service resolves a signal.",
            )
        } catch (e: Exception) {
            // best-effort: a corrupt persisted blob must never crash initialize
            legacyInstallOutcome = LegacyInstallOutcome.CORRUPT
            CampaignAttributionLog.e("Could not read the install attribution DeepLink persisted; ignoring it.", e)
        }
    }

    /**
     * Latches the poll give-up report across boots: false when it was already latched, otherwise
     * writes the latch and returns true (also when that write failed, which is only logged).
     */
    fun tryMarkGaveUpReported(): Boolean {
        // Only the key's presence counts; the stored value 1 is never read.
        if (storage.hasKey(GAVE_UP_REPORTED_KEY)) return false
        val stored = storage.setInt(GAVE_UP_REPORTED_KEY, 1)
        if (stored is Outcome.Failure) {
            CampaignAttributionLog.e("Could not latch the attribution poll give-up report.", stored.error.asThrowable())
        }
        // Returns true even when the latch write failed, so the give-up may be reported again on a
        // later boot.
        return true
    }

    /** Stores a real attribution from the MMP endpoint. Returns false, storing nothing, when it matches the current best; otherwise takes the best slot and persists it. */
    fun storeFromServer(attribution: CampaignAttributionData): Boolean {
        // Unlike storeLocalCallback, a server attribution takes the slot whatever source the
        // current best carries. An unchanged one is neither re-persisted nor made raisable again.
        if (attribution.isSameAs(best)) return false
        best = attribution

        // Server-fetched attribution is this service's own to report
        raisable = attribution
        persist(attribution)
        return true
    }

    /** Stores a real attribution from a game-forwarded MMP signal. Returns whether it filled an empty slot; a signal from another source than the stored one is dropped. */
    fun storeLocalCallback(attribution: CampaignAttributionData): Boolean {
        val previous = best
        // Once a best exists, a callback from any other source is ignored. Only the same source
        // may refresh it.
        if (previous != null && previous.source != attribution.source) return false
        if (previous == null || !previous.isSameAs(attribution)) best = attribution
        // Only a callback that fills an empty slot becomes raisable; this matches the true return
        // below.
        if (previous == null) raisable = attribution
        // Persists even when the content is unchanged, so the stored copy is rewritten with the
        // same source.
        persist(attribution)
        return previous == null
    }

    /** Writes [attribution] to disk under [BEST_SLOT_KEY] so it survives process death. */
    private fun persist(attribution: CampaignAttributionData) {
        // A failed write is only logged: this boot still serves the new best, but the next boot
        // reloads whatever was stored before.
        val stored = storage.setString(BEST_SLOT_KEY, encodeSlot(attribution))
        if (stored is Outcome.Failure) {
            CampaignAttributionLog.e(
                "Could not persist the MMP attribution for ${attribution.source}.",
                stored.error.asThrowable(),
            )
        }
    }

    /**
     * tagValue is the string form of each outcome.
     */
    enum class LegacyInstallOutcome(val tagValue: String) {
        /** The install DeepLink was read and is served as the fallback. */
        SERVED("served"),

        /** No usable fields: a blank blob, no readable object, or all three fields blank. */
        BLANK("blank"),

        /** A blob that could not be read. */
        CORRUPT("corrupt"),
    }

    /**
     * encodeSlot writes absent strings as "", so a stored null network decodes as "" rather than
     * null.
     */
    companion object {
        /** Source of the install DeepLink fallback. */
        const val LEGACY_INSTALL_SOURCE_NAME = "deeplink_install"

        /** The disk key the [best] attribution is persisted under, as a JSON object. */
        const val BEST_SLOT_KEY = "CAMPAIGN_ATTRIBUTION_BEST"

        /** Reported as the source when the best slot is empty. */
        const val NO_SOURCE = "none"

        /**
         * These keys form the persisted layout. Renaming one makes existing stored slots decode
         * without that field.
         */
        private const val SLOT_SOURCE = "source"
        private const val SLOT_NETWORK = "network"
        private const val SLOT_CAMPAIGN_ID = "campaign_id"
        private const val SLOT_CAMPAIGN_NAME = "campaign_name"
        private const val SLOT_ORGANIC = "organic"
        private const val SLOT_CREATIVE_NAME = "creative_name"
        private const val SLOT_CREATIVE_ID = "creative_id"
        /**
         * Property names handed to readObject when decoding a stored slot.
         */
        private val SLOT_PROPERTIES = listOf(
            SLOT_SOURCE,
            SLOT_NETWORK,
            SLOT_CAMPAIGN_ID,
            SLOT_CAMPAIGN_NAME,
            SLOT_ORGANIC,
            SLOT_CREATIVE_NAME,
            SLOT_CREATIVE_ID,
        )

        /** Disk key latching that the poll give-up was already reported. */
        const val GAVE_UP_REPORTED_KEY = "CAMPAIGN_ATTRIBUTION_POLL_GAVE_UP_REPORTED"

        /**
         * Decodes a persisted [BEST_SLOT_KEY] blob; null when no object could be read. Exceptions
         * propagate to [loadBestSlot]'s discard branch.
         */
        fun decodeSlot(value: String): CampaignAttributionData? = CampaignAttributionJson.readObject(value, SLOT_PROPERTIES)?.let { node ->
            CampaignAttributionData(
                AttributionSource.NONE,
                node.string(SLOT_SOURCE),
                node.string(SLOT_NETWORK),
                node.string(SLOT_CAMPAIGN_ID),
                node.string(SLOT_CAMPAIGN_NAME),
                node.boolean(SLOT_ORGANIC),
                node.string(SLOT_CREATIVE_NAME),
                node.string(SLOT_CREATIVE_ID),
            )
        }

        /** Encodes [attribution] as the JSON object [decodeSlot] reads; absent strings are written as empty. */
        fun encodeSlot(attribution: CampaignAttributionData): String =
            CampaignAttributionJson.objectOf(
                SLOT_SOURCE to CampaignAttributionJson.quote(attribution.source),
                SLOT_NETWORK to CampaignAttributionJson.quote(attribution.network ?: ""),
                SLOT_CAMPAIGN_ID to CampaignAttributionJson.quote(attribution.campaignId ?: ""),
                SLOT_CAMPAIGN_NAME to CampaignAttributionJson.quote(attribution.campaignName ?: ""),
                SLOT_ORGANIC to CampaignAttributionJson.boolean(attribution.organic),
                SLOT_CREATIVE_NAME to CampaignAttributionJson.quote(attribution.creativeName ?: ""),
                SLOT_CREATIVE_ID to CampaignAttributionJson.quote(attribution.creativeId ?: ""),
            )

        /**
         * DeepLink field names, separate from the slot keys above. Only network is shared by both.
         */
        private const val DEEP_LINK_NETWORK = "network"
        private const val DEEP_LINK_TRACKER_CAMPAIGN_ID = "tracker_campaign_id"
        private const val DEEP_LINK_TRACKER_CAMPAIGN_NAME = "tracker_campaign_name"
        private val DEEP_LINK_PROPERTIES =
            listOf(DEEP_LINK_NETWORK, DEEP_LINK_TRACKER_CAMPAIGN_ID, DEEP_LINK_TRACKER_CAMPAIGN_NAME)

        /** The network label of organic installs. */
        const val ORGANIC_NETWORK = "Organic"

        /** Uppercases ASCII letters only; every other char is returned unchanged. */
        private fun asciiUppercase(c: Char): Char = if (c in 'a'..'z') c - 32 else c

        /**
         * Whether [network] names the organic bucket — ASCII-case-insensitively for the word
         * `Organic` ONLY, with no trimming.
         */
        fun isOrganicNetwork(network: String): Boolean =
            network.length == ORGANIC_NETWORK.length &&
                network.indices.all { asciiUppercase(network[it]) == asciiUppercase(ORGANIC_NETWORK[it]) }
    }
}
