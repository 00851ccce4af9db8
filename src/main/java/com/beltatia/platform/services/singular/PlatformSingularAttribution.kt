package com.beltatia.platform.services.singular

import android.os.Handler
import android.os.Looper
import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.singular.SingularAttribution
import com.beltatia.platform.utilities.event.EventEmitter
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * Holds the last-known Singular attribution data.
 *
 * Delivered attribution data is parsed into a [SingularAttribution], its raw data is persisted
 * under [RAW_DATA_KEY], and [changed] is raised on the main thread when the value actually
 * changes. The snapshot is synchronously readable through [value].
 */
internal class PlatformSingularAttribution(
    private val store: KeyValueStorage,
    private val analytics: PlatformSingularAnalytics,
    /**
     * Dispatches the change-event emission to the main thread. Defaults to
     * [Companion.dispatchToMain].
     */
    private val mainThreadDispatcher: (() -> Unit) -> Unit = Companion::dispatchToMain,
) {
    /** Backs [value]; volatile so readers on other threads see the latest write. */
    @Volatile
    private var snapshot: SingularAttribution? = null

    /** Backs the public change event. */
    private val changedEmitter = EventEmitter<Unit>()

    /**
     * Serializes every snapshot write with its mirrored [KeyValueStorage] write as one step. Not
     * held across the main-thread event dispatch.
     */
    private val writeLock = Any()

    /** The current attribution, or null when none is known. */
    val value: SingularAttribution?
        get() = snapshot

    /** Raised on the main thread whenever [value] changes. */
    val changed: Event<Unit>
        get() = changedEmitter.event

    /**
     * Builds a [SingularAttribution] from delivered attribution [data], applying the passthrough
     * rewrite. The [rawData] text is stored as the attribution's raw data.
     */
    private fun parse(data: Map<String, Any>, rawData: String): SingularAttribution {
        var source = data.stringValue("network")
        // campaign_name wins over campaign when both are strings.
        var campaign = data.stringValue("campaign_name", "campaign")
        val campaignId = data.stringValue("campaign_id")
        var creative = data.stringValue("creative")
        val creativeId = data.stringValue("creative_id")
        // A passthrough that is not a string is ignored, as is one matching none of the prefixes.
        val passthrough = data["passthrough"] as? String

        // A passthrough value overrides one of the parsed fields, chosen by its prefix. At most
        // one branch applies.
        when {
            passthrough == null -> {}
            // Only the prefix is removed, so "campaign_summer" sets campaign to "summer" and a
            // bare "source_" sets source to "".
            passthrough.startsWith(PASSTHROUGH_CREATIVE_PREFIX) ->
                creative = passthrough.removePrefix(PASSTHROUGH_CREATIVE_PREFIX)
            passthrough.startsWith(PASSTHROUGH_CAMPAIGN_PREFIX) ->
                campaign = passthrough.removePrefix(PASSTHROUGH_CAMPAIGN_PREFIX)
            passthrough.startsWith(PASSTHROUGH_SOURCE_PREFIX) ->
                source = passthrough.removePrefix(PASSTHROUGH_SOURCE_PREFIX)
        }

        return SingularAttribution(
            campaignId,
            campaign,
            source,
            creative,
            creativeId,
            rawData,
        )
    }

    /**
     * Restores a persisted attribution from [rawData]. The snapshot is written directly, so no
     * change event is raised and nothing is persisted again.
     */
    private fun parseStored(rawData: String) {
        // Text that is not a JSON object makes the JSONObject constructor throw, which becomes
        // null here.
        val restored = runCatching { JSONObject(rawData).toAttributionMap() }.getOrNull()
        if (restored == null) {
            val failure = IllegalArgumentException("The stored attribution data is not a JSON object.")
            PlatformSingularLog.error("Error parsing stored attribution data.", failure)
            analytics.sendAttributionFailedEvent(failure, "parsing_stored_data")
            return
        }

        val attribution = parse(restored, rawData)
        // This takes the same lock as setValue so the restore cannot interleave with a concurrent
        // write. Storage is not written because the value came from it.
        synchronized(writeLock) {
            snapshot = attribution
        }
        PlatformSingularLog.info(
            "Loaded stored attribution data for campaign ${attribution.campaignName ?: ""} " +
                "(id ${attribution.campaignId ?: ""}) from source ${attribution.source ?: ""} " +
                "with creative ${attribution.creativeName ?: ""} (id ${attribution.creativeId ?: ""})",
        )
    }

    /**
     * Persists and snapshots [value], then raises the change event on the main thread, but only
     * when the written value differs (structural equality) from the previous one. A value without
     * raw data deletes the stored key.
     */
    private fun setValue(value: SingularAttribution?) {
        val rawData = value?.data

        val didChange = synchronized(writeLock) {
            val previous = snapshot
            snapshot = value
            // Both null and empty raw data delete the key, so an attribution without raw data does
            // not survive a restart.
            val outcome = if (!rawData.isNullOrEmpty()) {
                store.setString(RAW_DATA_KEY, rawData)
            } else {
                store.deleteKey(RAW_DATA_KEY)
            }
            // A failed write is only logged. The snapshot is already replaced, so memory and
            // storage can disagree until the next write.
            if (outcome is Outcome.Failure) {
                PlatformSingularLog.error("Failed to persist the attribution data: ${outcome.error.message}")
            }
            // The comparison uses equals. A reset when nothing is set counts as unchanged and
            // raises no event.
            value != previous
        }

        // The emission happens outside the lock, so a listener that calls back into this class
        // cannot deadlock on writeLock.
        if (!didChange) {
            PlatformSingularLog.debug("Attribution data unchanged, skipping the change event")
            return
        }

        PlatformSingularLog.debug("Attribution data changed, raising the change event")
        // When the work is posted, it runs later, so the value may have changed again by then.
        // Listeners should read value rather than assume which write triggered them.
        mainThreadDispatcher { changedEmitter.emit(Unit) }
    }

    /** Returns the first value among [keys] that is a string, or null when there is none. */
    private fun Map<String, Any>.stringValue(vararg keys: String): String? {
        for (key in keys) {
            val value = this[key]
            if (value is String) {
                return value
            }
        }
        return null
    }

    /**
     * Replaces the current attribution with raw JSON the developer supplies directly, handling it
     * like received attribution data. Text that is not a JSON object is rejected and no state
     * changes.
     */
    fun forceRawData(rawJson: String) {
        PlatformSingularLog.info("Forcing raw attribution data: $rawJson")

        val data = runCatching { JSONObject(rawJson).toAttributionMap() }.getOrNull()
        if (data == null) {
            PlatformSingularLog.error("The forced raw attribution data is not a JSON object; nothing changed.")
            return
        }

        // The stored raw data becomes the sorted-key rendering from onDataReceived, not rawJson as
        // passed.
        onDataReceived(data)
    }

    /**
     * Replaces the current attribution with explicit field values. Both campaign fields receive
     * [campaign]; [source] and [creative] receive their own arguments. The raw data is the JSON
     * rendering of these values with a `forced` marker.
     */
    fun forceValues(campaign: String, source: String, creative: String) {
        PlatformSingularLog.info(
            "Forcing attribution values to campaign $campaign from source $source with creative $creative",
        )

        val forcedAttribution = mapOf(
            "campaign" to campaign,
            "campaign_id" to campaign,
            "campaign_name" to campaign,
            "network" to source,
            "creative" to creative,
            "forced" to "true",
        )

        // A rendering failure leaves the raw data empty; the values are still applied.
        val json = runCatching { stableJson(forcedAttribution) }
            .onFailure { failure ->
                PlatformSingularLog.error("Failed to render the forced attribution values.", failure)
            }
            .getOrNull()

        // A null json deletes the stored key, so these values last only for the session. No
        // attribution-received event is sent for forced values.
        setValue(SingularAttribution(campaign, campaign, source, creative, null, json))
    }

    /** Loads the attribution persisted by a previous session. */
    fun loadFromStorage() {
        val outcome = store.getString(RAW_DATA_KEY)
        if (outcome is Outcome.Success) {
            val stored = outcome.value
            // Only a present, non-empty value is parsed.
            if (!stored.isNullOrEmpty()) {
                // parseStored writes the snapshot without raising changed, so listeners are not
                // notified of a restored value.
                parseStored(stored)
            }
        } else if (outcome is Outcome.Failure) {
            PlatformSingularLog.error("Failed to read the stored attribution data: ${(outcome.error).message}")
        }
    }

    /**
     * Adopts freshly delivered [attribution] data: renders it as stable JSON text, parses it,
     * writes it through [setValue] and reports the attribution-received analytics event.
     */
    fun onDataReceived(attribution: Map<String, Any>) {
        // JSONObject.put can throw for values it cannot hold, such as a non-finite number. Then
        // nothing changes and a failure event is sent.
        val json = runCatching { stableJson(attribution) }.getOrElse { error ->
            PlatformSingularLog.error("Failed to process the received attribution data.", error)
            analytics.sendAttributionFailedEvent(error, "processing_received_data")
            return
        }

        // Fields are parsed from the delivered map, not from the JSON text, so non-string values
        // still count as absent.
        val parsed = parse(attribution, json)
        setValue(parsed)

        // This is reported even when setValue found no change.
        analytics.sendAttributionReceivedEvent(
            campaign = parsed.campaign.orEmpty(),
            source = parsed.source.orEmpty(),
            creative = parsed.creative.orEmpty(),
            rawData = parsed.data.orEmpty(),
        )
    }

    /** Clears the current attribution. */
    fun reset() {
        PlatformSingularLog.info("Resetting attribution data")
        setValue(null)
    }

    companion object {
        /** The storage key under which the raw attribution data is persisted. */
        const val RAW_DATA_KEY: String = "SINGULAR_ATTRIBUTION_RAW_DATA"

        /** Prefixes of a passthrough value, naming the field it overrides. */
        private const val PASSTHROUGH_CREATIVE_PREFIX: String = "creative_"
        private const val PASSTHROUGH_CAMPAIGN_PREFIX: String = "campaign_"
        private const val PASSTHROUGH_SOURCE_PREFIX: String = "source_"

        /**
         * Runs [work] inline when already on the main looper, otherwise posts it to the main
         * looper.
         */
        fun dispatchToMain(work: () -> Unit) {
            // On the main thread the emission runs inline, before setValue returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                work()
            } else {
                Handler(Looper.getMainLooper()).post(work)
            }
        }

        /** The attribution as stable JSON text: keys in sorted order. */
        private fun stableJson(attribution: Map<String, Any>): String {
            val json = JSONObject()
            // Inserting keys in sorted order gives the same map identical text whatever its
            // iteration order.
            attribution.keys.sorted().forEach { key ->
                json.put(key, attribution[key])
            }
            return json.toString()
        }

        /** The attribution map view of a JSON object, in the object's key order. */
        private fun JSONObject.toAttributionMap(): Map<String, Any> {
            val map = LinkedHashMap<String, Any>()
            for (key in keys().asSequence()) {
                // A JSON null arrives as JSONObject.NULL, which stringValue skips because it is
                // not a String.
                map[key] = get(key)
            }
            return map
        }
    }
}
