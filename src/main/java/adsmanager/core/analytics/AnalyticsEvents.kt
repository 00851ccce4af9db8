/*
 * Defines the analytics events the ads layer reports, mostly as data classes that implement
 * IAnalyticsEvent or one of its cache, view, request or content-request variants, grouped into
 * nested objects by area such as banners, cache, creatives, initialization and views. Each event
 * pairs a string name with a parameters getter that builds a new Map<String, String> from the
 * constructor values on every read. Any entry taken from the clock therefore reflects the moment
 * the map is read, not the moment the event was created. Many events start from a shared parameter
 * set such as AdsCommonParams.dictionary, AdsViewParams.dictionary or
 * AdOpportunityParams.analyticsParams() and then add their own keys. Later put, putAll and
 * map-plus steps replace earlier values for the same key, so the order of those steps decides
 * which source wins. Several cache events also have secondary constructors that fill every field
 * from a CacheRequest and measure elapsed times against a clock value the caller can pass in.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.configuration.EvrovelOptimizationType
import adsmanager.core.internal.CacheRequest
import adsmanager.core.internal.ViewInterruptCause
import adsmanager.core.internal.ViewInterruptSignal
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.CreativeBlockCause
import adsmanager.core.mediation.CreativeBlockStage
import adsmanager.core.mediation.forceclose.ForceCloseSummary
import java.util.UUID
import kotlin.time.Duration

typealias RepeatCount = Int

/**
 * Analytics event definitions.
 *
 * Contains all IAnalyticsEvent data types organized as nested objects:
 * - [Common]
 * - [Ttl]
 * - [AppOpen]
 * - [Interstitial]
 * - [Rewarded]
 * - [Banner] - Banner view opportunity events
 * - [Native]
 */
internal object AnalyticsEvents {

    /**
     * State transition parameters for an ad opportunity.
     *
     * Automatically computed from opportunity timestamps with human-readable
     * YYYY-MM-DD HH:MM:SS.mmm format. Only includes a timestamp if that state
     * was actually reached.
     */
    data class StateTransitionParams(
        val preloadedAt: String?,
        val attemptAt: String?,
        val showableAt: String?,
        val solidAt: String?
    ) {
        /**
         * Converts to a map for analytics adapters.
         * Keys: preloaded_at, attempt_at, showable_at, solid_at
         * Values: formatted as "YYYY-MM-DD HH:MM:SS.mmm"
         */
        fun toMap(): Map<String, String> = buildMap {
            // If no state was reached, all four values are null and toMap returns an empty map. If
            // only preloadedAt and attemptAt are set, the map holds exactly the keys preloaded_at
            // and attempt_at.
            preloadedAt?.let { put("preloaded_at", it) }
            attemptAt?.let { put("attempt_at", it) }
            showableAt?.let { put("showable_at", it) }
            solidAt?.let { put("solid_at", it) }
        }
    }

    /** Extracts [StateTransitionParams] from any [AdOpportunity]. */
    private val AdOpportunity.stateTransitionParams: StateTransitionParams
        get() = StateTransitionParams(
            preloadedAt = stateTimestamps[AdPerfState.PRELOAD]?.toAnalyticsFormat(),
            attemptAt = stateTimestamps[AdPerfState.ATTEMPT]?.toAnalyticsFormat(),
            showableAt = stateTimestamps[AdPerfState.SHOWABLE]?.toAnalyticsFormat(),
            solidAt = stateTimestamps[AdPerfState.SOLID]?.toAnalyticsFormat()
        )

    // ═══════════════════════════════════════════════════════════════════════
    //  UNDERLAY EVENTS
    // ═══════════════════════════════════════════════════════════════════════

    /** Events for underlay background ad opportunities. */
    object AdUnderlay {
        /** Underlay ad skipped. */
        data class Skipped(val adOpportunityParams: AdOpportunityParams) : IAnalyticsEvent {
            /**
             * Carries the opportunity identity plus whatever the opportunity contributes through
             * analyticsParams().
             */
            override val name = "ads:underlay-skipped"
            override val parameters: Map<String, String>
                get() = buildMap {
                    // The three identity keys go in first, so analyticsParams(), merged after
                    // them, replaces any of them it also returns.
                    putAll(
                        mapOf(
                            "placement_ad_type" to adOpportunityParams.placementAdType.stringValue,
                            "placement" to adOpportunityParams.placementId,
                            "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                        )
                    )
                    putAll(adOpportunityParams.analyticsParams())
                }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  BANNER EVENTS
    // ═══════════════════════════════════════════════════════════════════════

    /** Events for banner view opportunity lifecycle and auto-refresh control. */
    object Banner {
        /** Banner ad cached successfully. */
        data class CacheSuccess(
            val opportunity: BannerViewOpportunity,
            val adInfo: WildAdInfo,
            val apsBid: ApsBidOutcome? = null,
            val layoutParams: Map<String, String> = emptyMap(),
            val bidCeilingParams: BidCeilingParams? = null,
            val bidFloorParams: Map<String, String> = emptyMap(),
        ) : IAnalyticsEvent {
            /**
             * Parameters are rebuilt on each read. Each later putAll replaces earlier entries with
             * the same key, so layoutParams and then bidFloorParams, merged last, take precedence
             * over the ad info and the bid-ceiling data.
             */
            override val name = "ads:banner-cache-success"
            override val parameters: Map<String, String>
                get() = buildMap {
                    put("placement", opportunity.placementName)
                    put("opportunity_id", opportunity.id.toString())
                    // Both ad-info maps are merged before the optional ceiling and APS entries, so
                    // those optional entries can override them on a shared key.
                    putAll(adInfo.internalParams)
                    putAll(adInfo.waterfallParams)
                    // bid_ceiling comes from the loaded ad info here. CacheFail has no ad info and
                    // takes it from its own argument instead. A null ceiling leaves the key out.
                    adInfo.bidCeiling?.let { put("bid_ceiling", it.toString()) }
                    bidCeilingParams?.let { putAll(it.analyticsParams()) }
                    // The APS bid outcome is optional; without one, none of its keys appear.
                    apsBid?.let { putAll(it.analyticsParams()) }
                    putAll(layoutParams)
                    putAll(bidFloorParams)
                }
        }

        /** Banner ad cache failure. */
        data class CacheFail(
            val opportunity: BannerViewOpportunity,
            val error: AdError,
            val apsBid: ApsBidOutcome? = null,
            val bidCeiling: Double? = null,
            val bidCeilingParams: BidCeilingParams? = null,
            val bidFloorParams: Map<String, String> = emptyMap(),
        ) : IAnalyticsEvent {
            /**
             * Mirrors CacheSuccess, but the error code and description take the place of the
             * ad-info maps.
             */
            override val name = "ads:banner-cache-fail"
            override val parameters: Map<String, String>
                get() = buildMap {
                    put("placement", opportunity.placementName)
                    put("opportunity_id", opportunity.id.toString())
                    put("error_code", error.errorCode())
                    // A null error message is reported as the literal Unknown error, so
                    // error_description is always present; most error-bearing events here use the
                    // same fallback.
                    put("error_description", error.message ?: "Unknown error")
                    // Waterfall details carried by the error are merged after the fixed keys, so
                    // they replace any of those keys they also contain.
                    putAll(error.waterfallParams)
                    bidCeiling?.let { put("bid_ceiling", it.toString()) }
                    bidCeilingParams?.let { putAll(it.analyticsParams()) }
                    apsBid?.let { putAll(it.analyticsParams()) }
                    putAll(bidFloorParams)
                }
        }

        /** Auto-refresh paused. */
        data class PauseAutoRefresh(val opportunity: BannerViewOpportunity) : IAnalyticsEvent {
            /**
             * The pause and start auto-refresh events report only the banner placement name and
             * opportunity id.
             */
            override val name = "ads:banner-pause-auto-refresh"
            override val parameters: Map<String, String>
                get() = mapOf(
                    "placement" to opportunity.placementName,
                    "opportunity_id" to opportunity.id.toString(),
                )
        }
        /**
         * Counterpart of PauseAutoRefresh, with the same two keys and a different name.
         */
        data class StartAutoRefresh(
            val opportunity: BannerViewOpportunity,
        ) : IAnalyticsEvent {
            override val name = "ads:banner-start-auto-refresh"
            override val parameters
                get() =
                    mapOf(
                        "placement" to opportunity.placementName,
                        "opportunity_id" to opportunity.id.toString(),
                    )
        }

        /**
         * Marks the start of a banner view opportunity. ViewOpportunityStop later reports the
         * elapsed time since it.
         */
        data class ViewOpportunityStart(
            val opportunity: BannerViewOpportunity,
        ) : IAnalyticsEvent {
            override val name = "ads:banner-view-opportunity-start"
            override val parameters
                get() =
                    mapOf(
                        "placement" to opportunity.placementName,
                        "opportunity_id" to opportunity.id.toString(),
                    )
        }

        data class ViewOpportunityFail(
            val opportunity: BannerViewOpportunity,
            val error: AdError,
        ) : IAnalyticsEvent {
            /**
             * The getter is declared to return MutableMap. The error's waterfall params are added
             * to the four fixed keys through also, so they overwrite any key they duplicate.
             */
            override val name = "ads:banner-view-opportunity-fail"
            override val parameters
                get(): MutableMap<String, String> =
                    mutableMapOf(
                        "placement" to opportunity.placementName,
                        "opportunity_id" to opportunity.id.toString(),
                        "error_code" to error.errorCode(),
                        "error_description" to (error.message ?: "Unknown error"),
                    ).also {
                        it.putAll(error.waterfallParams)
                    }
        }

        data class ViewOpportunityStop(
            val opportunity: BannerViewOpportunity,
        ) : IAnalyticsEvent {
            override val name = "ads:banner-view-opportunity-stop"
            /**
             * milliseconds_since_opportunity_start is computed from the opportunity when the map
             * is read, so reading parameters twice can give two different values.
             */
            override val parameters
                get() =
                    mapOf(
                        "placement" to opportunity.placementName,
                        "opportunity_id" to opportunity.id.toString(),
                        "milliseconds_since_opportunity_start" to opportunity.millisecondsSinceStart().toString(),
                    )
        }
    }

    /**
     * Cache-level events.
     */
    object Cache {
        data class Miss(
            override val common: AdsCommonParams,
        ) : IAdsCacheEvent {
            /**
             * A cache miss carries only the common dictionary. toMutableMap returns a new map, so
             * changes to the result never reach AdsCommonParams.
             */
            override val name = "ads:cache-miss"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap()
        }

        data class Fail(
            val error: AdError,
            override val common: AdsCommonParams,
            val attemptId: String,
            val retryCount: Int,
            val millisecondsSinceFirstStart: Long,
            val millisecondsSinceLastStart: Long,
            val perUnitParams: Map<String, String> = emptyMap(),
        ) : IAdsCacheEvent {
            override val name = "ads:cache-fail"
            override val parameters: Map<String, String>
                get() =
                    common.dictionary.toMutableMap().apply {
                        // Entries are appended to a copy of the common dictionary. perUnitParams
                        // and then error.waterfallParams go last, so they override any earlier key
                        // with the same name, including the fixed ones set here.
                        put("error_code", error.errorCode())
                        put("error_description", error.message ?: "Unknown error")
                        put("cache_attempt_id", attemptId)
                        put("cache_retry_count", retryCount.toString())
                        put("milliseconds_since_cache_first_start", millisecondsSinceFirstStart.toString())
                        put("milliseconds_since_cache_last_start", millisecondsSinceLastStart.toString())
                        // cache_strategy is the fixed string HYBRID in the request, fail and
                        // success cache events. Miss, Skip and NoFill do not carry it.
                        put("cache_strategy", "HYBRID")
                        putAll(perUnitParams)
                        putAll(error.waterfallParams)
                    }

            /**
             * Builds the event straight from a CacheRequest, leaving provider as an empty string.
             * Both elapsed times are measured against now, which defaults to the current wall
             * clock. For example, now 10000 with startTimestamp 4000 and lastStartTimestamp 9000
             * gives 6000 and 1000.
             */
            constructor(
                cacheRequest: CacheRequest,
                error: AdError,
                now: Long = System.currentTimeMillis(),
            ) : this(
                error,
                AdsCommonParams(
                    cacheRequest.mediation,
                    cacheRequest.adType,
                    cacheRequest.adUnitId,
                    "",
                    cacheRequest.bidFloor,
                    cacheRequest.bidFloorParams,
                    cacheRequest.bidFloorBaseEcpmValue,
                    cacheRequest.bidCeiling,
                    cacheRequest.bidCeilingParams,
                ),
                attemptId = cacheRequest.attemptId.toString(),
                retryCount = cacheRequest.retryCount,
                millisecondsSinceFirstStart = now - cacheRequest.startTimestamp,
                millisecondsSinceLastStart = now - cacheRequest.lastStartTimestamp,
                perUnitParams =
                    buildMap {
                        // The four request maps are merged in this order, so a key present in more
                        // than one keeps the value of the last. Creative-check params therefore
                        // win over APS, multiplier and per-unit params.
                        putAll(cacheRequest.perUnitAnalyticsParams())
                        putAll(cacheRequest.multiplierAnalyticsParams())
                        putAll(cacheRequest.apsBidAnalyticsParams())
                        putAll(cacheRequest.creativeCheckAnalyticsParams())
                    },
            )
        }

        const val RESULT_EVENT_NAME = "ads:cache-result"

    // ─────────────────────────────────────────────────────────────────────────
    // Cache lifecycle
    // ─────────────────────────────────────────────────────────────────────────

        data class Start(
            override val common: AdsCommonParams,
            val attemptId: String,
            val retryCount: Int,
            val perUnitParams: Map<String, String> = emptyMap(),
        ) : IAdsCacheEvent {
            /**
             * Uses the same CacheRequest mapping as Fail, with provider empty. perUnitParams here
             * holds only perUnitAnalyticsParams, without the multiplier, APS bid and
             * creative-check maps that Fail and Success add.
             */
            constructor(cacheRequest: CacheRequest) : this(
                common = AdsCommonParams(
                    cacheRequest.mediation,
                    cacheRequest.adType,
                    cacheRequest.adUnitId,
                    "",
                    cacheRequest.bidFloor,
                    cacheRequest.bidFloorParams,
                    cacheRequest.bidFloorBaseEcpmValue,
                    cacheRequest.bidCeiling,
                    cacheRequest.bidCeilingParams
                ),
                attemptId = cacheRequest.attemptId.toString(),
                retryCount = cacheRequest.retryCount,
                perUnitParams = cacheRequest.perUnitAnalyticsParams(),
            )

            /**
             * The class is Start but the reported name is ads:cache-request.
             */
            override val name: String = "ads:cache-request"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    // Unlike Fail and Success, the request event has no elapsed-time keys; it
                    // records only the attempt id, retry count and strategy on top of the common
                    // dictionary.
                    put("cache_attempt_id", attemptId)
                    put("cache_retry_count", retryCount.toString())
                    put("cache_strategy", "HYBRID")
                    putAll(perUnitParams)
                }
        }

        data class Skip(
            override val common: AdsCommonParams,
            val error: AdError,
            val retryCount: Int,
        ) : IAdsCacheEvent {
            /**
             * A skip records the error and retry count but no attempt id, timings or waterfall
             * params.
             */
            override val name: String = "ads:cache-skip"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("error_code", error.errorCode())
                    put("error_description", error.message ?: "Unknown error")
                    put("cache_retry_count", retryCount.toString())
                }
        }

        data class NoFill(
            override val common: AdsCommonParams,
            val placementId: String,
            val placementAdType: AdType,
            val reason: NoFillReason,
        ) : IAdsCacheEvent {
            /**
             * A no-fill adds the placement, its ad type as stringValue and the NoFillReason's
             * value as failure_reason on top of the common dictionary.
             */
            override val name: String = "ads:no-fill"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("placement", placementId)
                    put("placement_ad_type", placementAdType.stringValue)
                    put("failure_reason", reason.value)
                }
        }


        /**
         * Cache stored successfully.
         *
         * The `parameters` map starts with [AdsCommonParams.dictionary] and then adds the
         * event-specific fields: revenue, ecpm, ad_network, creative_id, then the optional
         * sub_network_name, load_latency_ms and ttl_ms, followed by the cache attempt fields.
         */
        data class Success(
            val revenue: Double,
            override val common: AdsCommonParams,
            val attemptId: String,
            val retryCount: Int,
            val millisecondsSinceFirstStart: Long,
            val millisecondsSinceLastStart: Long,
            val adNetwork: AdNetwork,
            val creativeId: String,
            val subNetworkName: String = "",
            val loadLatencyMs: Long? = null,
            val ttlMs: Long? = null,
            // everything per-unit data flows here
            val perUnitParams: Map<String, String> = emptyMap(),
            // winning sub-network's waterfall params, taken from WildAdInfo.waterfallParams
            val waterfallParams: Map<String, String> = emptyMap(),
        ) : IAdsCacheEvent {
            override val name = "ads:cache-success"

            /**
             * Unlike Fail and Start, this constructor passes cacheRequest.provider. When
             * cacheRequest.adInfo is null, ad_network falls back to AdNetwork.UNKNOWN, creative_id
             * and the sub-network name become empty, latency and TTL become null and are left out,
             * and no waterfall params are added. The four request maps are joined with map plus,
             * which keeps the right-hand value on a shared key, the same order as in Fail.
             */
            constructor(
                cacheRequest: CacheRequest,
                revenue: Double,
                now: Long = System.currentTimeMillis(),
            ) : this(
                revenue = revenue,
                common = AdsCommonParams(
                    mediation = cacheRequest.mediation,
                    type = cacheRequest.adType,
                    adUnit = cacheRequest.adUnitId,
                    provider = cacheRequest.provider,
                    bidFloor = cacheRequest.bidFloor,
                    bidFloorParams = cacheRequest.bidFloorParams,
                    bidFloorBaseEcpmValue = cacheRequest.bidFloorBaseEcpmValue,
                    bidCeiling = cacheRequest.bidCeiling,
                    bidCeilingParams = cacheRequest.bidCeilingParams,
                ),
                attemptId = cacheRequest.attemptId.toString(),
                retryCount = cacheRequest.retryCount,
                millisecondsSinceFirstStart = now - cacheRequest.startTimestamp,
                millisecondsSinceLastStart = now - cacheRequest.lastStartTimestamp,
                adNetwork = cacheRequest.adInfo?.adNetwork ?: AdNetwork.UNKNOWN,
                creativeId = cacheRequest.adInfo?.creativeId ?: "",
                subNetworkName = cacheRequest.adInfo?.adNetworkPlacement ?: "",
                loadLatencyMs = cacheRequest.adInfo?.requestLatencyMillis,
                ttlMs = cacheRequest.adInfo?.timeToLiveMillis,
                perUnitParams = (
                    cacheRequest.perUnitAnalyticsParams() +
                    cacheRequest.multiplierAnalyticsParams() +
                    cacheRequest.apsBidAnalyticsParams() +
                    cacheRequest.creativeCheckAnalyticsParams()
                ),
                waterfallParams = cacheRequest.adInfo?.waterfallParams ?: emptyMap(),
            )

            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("revenue", revenue.toString())
                    // ecpm is revenue scaled by 1000, both written with Double.toString; for
                    // example, revenue 0.5 gives ecpm 500.0.
                    put("ecpm", (revenue * 1000).toString())
                    put("ad_network", adNetwork.rawValue)
                    put("creative_id", creativeId)
                    // An empty sub-network name counts as absent, so the key is omitted rather
                    // than written empty.
                    subNetworkName.takeIf { it.isNotEmpty() }?.let { put("sub_network_name", it) }
                    // Load latency and TTL are written only when known. A null leaves the key out;
                    // it is not written as zero.
                    loadLatencyMs?.let { put("load_latency_ms", loadLatencyMs.toString()) }
                    ttlMs?.let { put("ttl_ms", ttlMs.toString()) }
                    put("cache_attempt_id", attemptId)
                    put("cache_retry_count", retryCount.toString())
                    put("milliseconds_since_cache_first_start", millisecondsSinceFirstStart.toString())
                    put("milliseconds_since_cache_last_start", millisecondsSinceLastStart.toString())
                    put("cache_strategy", "HYBRID")
                    // everything per-unit data flows here
                    putAll(perUnitParams)
                    // Waterfall params are merged last, after perUnitParams, so a waterfall key
                    // replaces both a per-unit key and any fixed field with the same name.
                    putAll(waterfallParams)
                }
        }
    }

    object Creative {
        internal data class Blocked(
            val block: CreativeBlock,
            val mediation: String,
            val adType: AdType,
            val adUnitId: String?,
            val provider: String?,
            val creativeId: String?,
            val cacheAttemptId: String? = null,
            val opportunity: AdOpportunityParams? = null
        ) : IAnalyticsEvent {
            /**
             * Reports a creative block together with the mediation and ad type, plus an
             * opportunity link when one is given.
             */
            override val name: String = "ads:creative-blocked"

            override val parameters: Map<String, String>
                get() = buildMap {
                    // mediation and type are always present. The three identifiers below are
                    // written only when non-null and non-empty.
                    put("mediation", mediation)
                    put("type", adType.stringValue)
                    adUnitId?.takeIf { it.isNotEmpty() }?.let {
                        put("provider_placement_id", it)
                    }

                    provider?.takeIf { it.isNotEmpty() }?.let {
                        put("provider", it)
                    }

                    creativeId?.takeIf { it.isNotEmpty() }?.let {
                        put("creative_id", it)
                    }

                    // cacheAttemptId is checked only for null, so an empty attempt id is still
                    // written.
                    cacheAttemptId?.let { put("cache_attempt_id", it) }

                    // blocked_by is always the companion constant, and block_stage is the stage's
                    // value string.
                    put("blocked_by", BLOCKED_BY_MIBEFEN)
                    put("block_stage", block.stage.value)
                    // Reason ids are joined with commas and no spaces, so ids 3 and 7 become 3,7.
                    // An empty list omits the key.
                    block.incident.reasonIds.takeIf { it.isNotEmpty() }?.let {
                        put("block_reason_ids", it.joinToString(","))
                    }
                    // should_load_new_ad is always written, as true or false.
                    put("should_load_new_ad", block.incident.shouldLoadNewAd.toString())
                    // The placement, ad type and opportunity id appear only when the block is tied
                    // to an opportunity.
                    opportunity?.let {
                        put("placement", it.placementId)
                        put("placement_ad_type", it.placementAdType.stringValue)
                        put("opportunity_id", it.opportunityId.toString())
                        // Time since view start is only meaningful once the creative is on screen
                        if (block.stage == CreativeBlockStage.DISPLAY) {
                            put(
                                "milliseconds_since_view_start",
                                it.millisecondsSinceViewStart().toString()
                            )
                        }
                    }
                }

            private companion object {
                const val BLOCKED_BY_MIBEFEN = "mibefen"
            }
        }
    }

    object CustomImpression {
        /**
         * Each caller-supplied custom param is stored under this prefix, which keeps it apart from
         * the fixed keys of the start event, none of which begin with it.
         */
        const val CUSTOM_PARAM_PREFIX = "custom_"

        internal data class Start(val impression: CustomAdImpression) : IAnalyticsEvent {
            /**
             * Reported under ads:view-start, the same name that View.Start and View.BannerStart
             * use.
             */
            override val name: String = "ads:view-start"

            override val parameters: Map<String, String>
                get() {
                    // provider and isRTB are always present. isRTB is 1 for an RTB impression and
                    // 0 otherwise.
                    val params = mutableMapOf<String, String>(
                        "provider" to impression.source,
                        "isRTB" to if (impression.isRtb) "1" else "0"
                    )
                    // A non-empty ad type is written to both type and placement_ad_type. An empty
                    // ad type, placement or provider placement id is left out.
                    impression.adType.takeIf { it.isNotEmpty() }?.let {
                        params["type"] = it
                        params["placement_ad_type"] = it
                    }

                    impression.placement.takeIf { it.isNotEmpty() }?.let {
                        params["placement"] = it
                    }
                    impression.providerPlacementId.takeIf { it.isNotEmpty() }?.let {
                        params["provider_placement_id"] = it
                    }
                    // currency is added only together with revenue, so an impression without
                    // revenue reports neither key.
                    impression.revenue?.let {
                        params["revenue"] = it.toString()
                        params["currency"] = impression.currency
                    }
                    // Each custom entry is prefixed, so key level becomes custom_level. Custom
                    // values cannot overwrite the fixed keys above because of the prefix.
                    impression.params.forEach {
                        params[CUSTOM_PARAM_PREFIX + it.key] = it.value
                    }
                    return params
                }
        }
    }

    object Initialization {
        /**
         * Gives evrovel_session_optimized as true only for OPTIMIZED and false for every other
         * optimization type. EvrovelStart appends this map to its own parameters.
         */
        fun sessionParams(optimizationType: EvrovelOptimizationType): Map<String, String> {
            return mapOf(
                "evrovel_session_optimized" to (optimizationType == EvrovelOptimizationType.OPTIMIZED).toString()
            )
        }

        data class Start(
            val webViewVersion: String?,
            val startMediation: Boolean
        ) : IAnalyticsEvent {
            override val name: String = "ads:initialization-start"
            /**
             * A null WebView version is reported as unknown. timestamp is read from the clock each
             * time the map is built.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "webview_version" to (webViewVersion ?: "unknown"),
                "start_mediation" to startMediation.toString(),
                "timestamp" to System.currentTimeMillis().toString()
            )
        }

        data class Success(
            val startTimestamp: Long,
            val analyticsStack: String,
            val startMediation: Boolean,
            val configSource: String?
        ) : IAnalyticsEvent {
            override val name: String = "ads:initialization-success"
            override val parameters: Map<String, String> get() = buildMap {
                // The duration is measured up to the moment the map is built, so startTimestamp
                // 1000 read at 1500 gives 500. The clock is read again for timestamp, so the two
                // readings can differ slightly.
                put("initialization_duration", (System.currentTimeMillis() - startTimestamp).toString())
                put("analytics_stack", analyticsStack)
                put("start_mediation", startMediation.toString())
                // config_source is omitted when null.
                configSource?.let { put("config_source", it) }
                put("timestamp", System.currentTimeMillis().toString())
            }
        }

        data class WebViewPreloadFail(
            val mediation: String,
            val sdkVersion: String,
            val errorType: String,
            val errorDescription: String?
        ) : IAnalyticsEvent {
            override val name = "ads:webview-preload-fail"
            /**
             * The version key is the camel-case sdkVersion, and the error type is reported under
             * error_code; MediationStart, MediationSuccess and MediationFail use the same
             * sdkVersion key.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "error_code" to errorType,
                    "error_description" to (errorDescription ?: "Unknown error")
                )
        }

        data class Fail(
            val error: AdError,
            val retryCount: Int,
            val startTimestamp: Long,
            val failureReason: SdkInitFailureReason? = null,
            val analyticsStack: String,
            val startMediation: Boolean = true
        ) : IAnalyticsEvent {
            override val name: String = "ads:initialization-fail"
            override val parameters: Map<String, String> get() {
                // The duration and timestamp come from two separate clock reads when the map is
                // built, as in Success.
                val params = mutableMapOf(
                    "error_code" to error.errorCode(),
                    "error_description" to (error.message ?: "Unknown error"),
                    "retry_count" to retryCount.toString(),
                    "initialization_duration" to (System.currentTimeMillis() - startTimestamp).toString(),
                    "analytics_stack" to analyticsStack,
                    "timestamp" to System.currentTimeMillis().toString(),
                    "start_mediation" to startMediation.toString()
                )
                // failure_reason is written only when a reason is given, using its value string.
                failureReason?.let {
                    params["failure_reason"] = it.value
                }
                // is_skip is always present. It is true only when a failure reason exists and its
                // isSkip() returns true, so a null reason gives false.
                params["is_skip"] = (failureReason?.isSkip() == true).toString()
                return params
            }
        }

        data class ConfigFetch(
            val mediation: String,
            val playerId: String,
            val configSource: String,
            val trigger: String,
            val fetchDuration: Long,
            val success: Boolean,
            val errorCode: String? = null,
            val errorDescription: String? = null,
            val configSize: Int? = null,
            val platform: String = "android"
        ) : IAnalyticsEvent {
            override val name: String = "ads:config-fetch"
            override val parameters: Map<String, String> get() {
                // platform defaults to android. error_code, error_description and config_size are
                // added only when supplied, so a call that passes none of them reports only the
                // eight fixed keys.
                val params = mutableMapOf(
                    "mediation" to mediation,
                    "player_id" to playerId,
                    "config_source" to configSource,
                    "config_fetch_trigger" to trigger,
                    "fetch_duration" to fetchDuration.toString(),
                    "success" to success.toString(),
                    "platform" to platform,
                    "timestamp" to System.currentTimeMillis().toString()
                )
                errorCode?.let { params["error_code"] = it }
                errorDescription?.let { params["error_description"] = it }
                configSize?.let { params["config_size"] = it.toString() }
                return params
            }
        }

        data class ConfigInvalid(
            val mediation: String,
            val configField: String,
            val configValue: String,
            val reason: String
        ) : IAnalyticsEvent {
            override val name: String = "ads:config-invalid"
            /**
             * The caller's reason string is reported under failure_reason, the same key that
             * NoFill and the initialization Fail use.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "mediation" to mediation,
                "config_field" to configField,
                "config_value" to configValue,
                "failure_reason" to reason
            )
        }


        // region Evrovel initialization

        data class EvrovelStart(
            val sdkVersion: String,
            val optimizationType: EvrovelOptimizationType,
            val userConsent: Boolean
        ) : IAnalyticsEvent {
            override val name = "ads:evrovel-initialization-start"
            /**
             * The optimization type appears twice: raw through toString as
             * evrovel_optimization_type, and as the true or false flag from sessionParams, giving
             * four keys in all.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "evrovel_sdk_version" to sdkVersion,
                    "evrovel_optimization_type" to optimizationType.toString(),
                    "user_consent" to userConsent.toString()
                ) + sessionParams(optimizationType)
        }

        data class EvrovelSuccess(
            val sdkVersion: String,
            val nuid: String,
            val durationMs: Long
        ) : IAnalyticsEvent {
            override val name = "ads:evrovel-initialization-success"
            /**
             * The duration comes from the caller in milliseconds, unlike MediationSuccess, which
             * computes its duration from startTimestamp when the map is read.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "evrovel_sdk_version" to sdkVersion,
                    "evrovel_nuid" to nuid,
                    "evrovel_initialization_duration" to durationMs.toString()
                )
        }

        data class EvrovelFail(
            val errorCode: String,
            val errorDescription: String,
            val sdkVersion: String?,
            val durationMs: Long?
        ) : IAnalyticsEvent {
            override val name = "ads:evrovel-initialization-fail"

            override val parameters: Map<String, String>
                get() = buildMap {
                    put("error_code", errorCode)
                    put("error_description", errorDescription)
                    sdkVersion?.let { put("evrovel_sdk_version", it) }
                    durationMs?.let { put("evrovel_initialization_duration", it.toString()) }
                }
        }

        // endregion

        // region Mediation initialization

        data class MediationStart(
            val mediation: String,
            val sdkVersion: String,
            val userConsent: Boolean?
        ) : IAnalyticsEvent {
            override val name = "ads:mediation-initialization-start"

            /**
             * A null consent is reported as unset, which keeps an unknown consent distinct from
             * false.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "user_consent" to (userConsent?.toString() ?: "unset")
                )
        }

        data class MediationSuccess(
            val mediation: String,
            val sdkVersion: String,
            val startTimestamp: Long,
            val userConsent: Boolean?,
            val extraParams: Map<String, String> = emptyMap(),
        ) : IAnalyticsEvent {
            override val name = "ads:mediation-initialization-success"

            override val parameters: Map<String, String>
                get() = mapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "mediation_initialization_duration" to (System.currentTimeMillis() - startTimestamp).toString(),
                    "user_consent" to (userConsent?.toString() ?: "unset")
                ) + extraParams
        }

        data class MediationFail(
            val mediation: String,
            val sdkVersion: String,
            val startTimestamp: Long,
            val error: AdError
        ) : IAnalyticsEvent {
            override val name = "ads:mediation-initialization-fail"

            /**
             * The duration is computed when the map is read, as in MediationSuccess, and a null
             * error message falls back to Unknown error.
             */
            override val parameters: Map<String, String>
                get() = mutableMapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "error_code" to error.errorCode(),
                    "error_description" to (error.message ?: "Unknown error"),
                    "mediation_initialization_duration" to (System.currentTimeMillis() - startTimestamp).toString()
                )
        }

        // endregion

    }

    object Internal {
        /** Emitted when a non-fatal internal error is recorded */
        data class Error(
            val source: String,
            val errorCode: String,
            val errorDescription: String,
        ) : IAnalyticsEvent {
            override val name: String = "ads:internal-error"
            // Built on each access so the timestamp reflects the time of reading
            override val parameters: Map<String, String>
                get() = mapOf(
                    "error_source" to source,
                    "error_code" to errorCode,
                    "error_description" to errorDescription,
                    "timestamp" to System.currentTimeMillis().toString()
                )
        }
    }

    /** Memory management events */
    object MemoryManagement {
        /**
         * ads_cleared_count is the total passed in by the caller; it is not counted from the three
         * per-format flags.
         */
        data class CacheCleared(
            val freeMemoryMB: Long,
            val thresholdMB: Long,
            val interstitialCleared: Boolean,
            val rewardedCleared: Boolean,
            val bannerCleared: Boolean,
            val totalAdsCleared: Int
        ) : IAnalyticsEvent {
            override val name = "ads:cache-cleared-low-memory"
            // Built on each access so the timestamp reflects the time of reading
            override val parameters: Map<String, String>
                get() = mapOf(
                    "free_memory_mb" to freeMemoryMB.toString(),
                    "memory_threshold_mb" to thresholdMB.toString(),
                    "ads_cleared_count" to totalAdsCleared.toString(),
                    "interstitial_cleared" to interstitialCleared.toString(),
                    "rewarded_cleared" to rewardedCleared.toString(),
                    "banner_cleared" to bannerCleared.toString(),
                    "timestamp" to System.currentTimeMillis().toString()
                )
        }
    }

    /** Offline bypass events */
    object OfflineBypass {

        data class Verdict(
            val status: OfflineBypassStatus,
            val internetOnly: Boolean,
            val showBlockingPopup: Boolean
        ) : IAnalyticsEvent {
            override val name: String = "ads:offline-bypass"
            /**
             * Flattens the OfflineBypassStatus into one key per field, plus the two flags passed
             * alongside it. Booleans are written as true or false.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "is_bypassing" to status.isBypassing.toString(),
                    "bypass_trigger" to status.trigger,
                    "airplane_mode" to status.airplaneMode.toString(),
                    "wifi_enabled" to status.wifiEnabled.toString(),
                    "mobile_data_enabled" to status.mobileDataEnabled.toString(),
                    "has_active_network" to status.hasActiveNetwork.toString(),
                    "internet_only" to internetOnly.toString(),
                    "show_blocking_popup" to showBlockingPopup.toString()
                )
        }

        data class Popup(
            val action: String,
            val failureReason: String?,
        ) : IAnalyticsEvent {
            override val name: String = "ads:offline-bypass-popup"
            override val parameters: Map<String, String>
                get() = buildMap {
                    // popup_action is always written; failure_reason appears only when given.
                    put("popup_action", action)
                    failureReason?.let { put("failure_reason", it) }
                }
        }

        data class ReadFail(
            val connector: String,
            val failureReason: String
        ) : IAnalyticsEvent {
            override val name = "ads:offline-bypass-read-fail"
            /**
             * Both values are required, so the map always has exactly these two keys.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "connector" to connector,
                    "failure_reason" to failureReason
                )
        }
    }

    object HistoryEngagement {
        data class Tap(
            val hasRewardedButtons: Boolean? = null
        ) : IAnalyticsEvent {
            override val name: String = "history:engagement-tap"
            override val parameters: Map<String, String> get() {
                // With a null flag the event has no parameters at all, rather than a key with an
                // empty value.
                return hasRewardedButtons?.let {
                    mapOf("has_rewarded_buttons" to it.toString())
                } ?: mapOf()
            }
        }
    }

    object Onboarding {
        data class Skip(
            val hasRewardedButtons: Boolean,
            val opportunityId: UUID,
        ) : IAnalyticsEvent {
            override val name: String = "onboarding:skip"
            /**
             * Both keys are always present. The UUID is written in its standard string form.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "has_rewarded_buttons" to hasRewardedButtons.toString(),
                "opportunity_id" to opportunityId.toString(),
            )
        }
    }

    object UserConsent {
        data class Update(val hasConsent: Boolean, val changed: Boolean) : IAnalyticsEvent {
            override val name: String = "ads:user-consent-update"
            /**
             * Both flags are taken from the caller as given and written as true or false.
             */
            override val parameters: Map<String, String> get() =
                mapOf("user_consent" to hasConsent.toString(), "consent_changed" to changed.toString())
        }
    }

    object Button {
        data class Tap(
            val buttonName: String,
        ) : IAnalyticsEvent {
            /**
             * A button tap reports only the button name, under a name without the ads prefix.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "button_name" to buttonName,
            )

            override val name: String = "button-tap"
        }
    }

    object PayButton {
        data class Tap(
            val screen: String,
            val block: String,
        ) : IAnalyticsEvent {
            override val name: String = "pay_button-tap"
            /**
             * Both the screen and block values are required and reported as given.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "screen" to screen,
                "block" to block,
            )
        }
    }

    object DialogView {
        data class View(
            val dialogName: String,
            val screen: String,
        ) : IAnalyticsEvent {
            /**
             * View and Close report the same two keys, so only the event name tells them apart.
             */
            override val name: String = "dialog-view"
            override val parameters: Map<String, String> get() = mapOf(
                "dialog_name" to dialogName,
                "screen" to screen,
            )
        }

        data class Close(
            val dialogName: String,
            val screen: String,
        ) : IAnalyticsEvent {
            override val name: String = "dialog-close"
            override val parameters: Map<String, String> get() = mapOf(
                "dialog_name" to dialogName,
                "screen" to screen,
            )
        }
    }

    object RewardedInterstitial {
        data class AdPlay(val placement: String, val opportunityId: UUID) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-interstitial"
            /**
             * Reports the placement and opportunity id, like the rewarded-button events below.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
            )
        }
    }
    object RewardedButtonView {
        data class Fail(val placement: String, val opportunityId: UUID, val error: AdError) :
            IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-view-fail"
            /**
             * Adds the error code and description, with the Unknown error fallback, to the
             * placement and opportunity keys.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
                "error_code" to error.errorCode(),
                "error_description" to (error.message ?: "Unknown error"),
            )
        }

        data class Opportunity(val placement: String, val opportunityId: UUID) : IAnalyticsEvent {
            /**
             * Opportunity and Start carry the same two keys and differ only in their names.
             */
            override val name: String = "ads:rewarded-button-view-opportunity"
            override val parameters: Map<String, String> get() = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
            )
        }

        data class Start(val placement: String, val opportunityId: UUID) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-view-start"
            override val parameters: Map<String, String> get() = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
            )
        }
    }

    object View {
        data class Attempt(
            override val common: AdsViewParams,
            override val adInfo: WildAdInfo? = null,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-attempt"
            /**
             * Returns the shared dictionary itself instead of a copy, unlike most view events
             * here, which call toMutableMap first.
             */
            override val parameters: Map<String, String> get() = common.dictionary
        }

        data class BannerDisplay(
            val opportunity: BannerViewOpportunity,
            override val adInfo: WildAdInfo,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-display"
            /**
             * Computed once at construction, with the arguments passed positionally in
             * AdsViewParams order. It uses adInfo.adType, whereas BannerStart passes
             * adInfo.reportedAdType and also passes the bid floor and ceiling.
             */
            override val common: AdsViewParams = AdsViewParams(
                opportunity.placementName,
                opportunity.adType,
                adInfo.adNetworkName,
                adInfo.adUnitId,
                adInfo.revenue,
                adInfo.mediationId.toString(),
                opportunity.id.toString(),
                adInfo.adType,
                adInfo.creativeId,
            )

            override val parameters: Map<String, String> get() {
                return common.dictionary.toMutableMap().apply {
                    // Ad internal params are layered onto a copy of the view dictionary and
                    // replace any key they share with it.
                    putAll(adInfo.internalParams)
                }
            }
        }

        data class BannerStart(
            val opportunity: BannerViewOpportunity,
            override val adInfo: WildAdInfo,
            val millisecondsSinceLastBannerImpression: Long? = null,
            val sessionBannerViews: Int,
        ) : IAdsViewEvent {
            /**
             * bidFloor is kept only when positive, so a floor of 0.0 or a null floor leaves it
             * null. bidCeiling is passed as text whenever it is non-null.
             */
            override val common = AdsViewParams(
                placement = opportunity.placementName,
                placementAdType = opportunity.adType,
                providerName = adInfo.adNetworkName,
                adUnit = adInfo.adUnitId,
                revenue = adInfo.revenue,
                mediation = adInfo.mediationId.toString(),
                opportunityId = opportunity.id.toString(),
                adType = adInfo.reportedAdType,
                creativeId = adInfo.creativeId,
                bidFloor = adInfo.bidFloor?.takeIf { it > 0.0 }?.toString(),
                bidCeiling = adInfo.bidCeiling?.toString(),
            )
            override val name = "ads:view-start"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    putAll(adInfo.internalParams)
                    // session_banner_views is always written. The time since the last banner
                    // impression is written only when the caller supplies it.
                    put("session_banner_views", sessionBannerViews.toString())
                    millisecondsSinceLastBannerImpression?.let {
                        put("milliseconds_since_last_banner_impression", it.toString())
                    }
                }
        }

        /**
         * Logged when a shown ad has been clicked.
         */
        data class Click(
            override val common: AdsViewParams,
            override val adInfo: WildAdInfo,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-click"
            override val parameters: Map<String, String>
                get() {
                    return common.dictionary.toMutableMap().apply {
                        // Ad internal params are added to a copy of the view dictionary, so they
                        // win on any shared key.
                        putAll(adInfo.internalParams)
                    }
                }
        }

        /**
         * Logged when an ad has been closed
         *
         * An ad being closed indicates that it has reported it has finished and
         * should stop being visible.
         */
        data class Close(
            override val common: AdsViewParams,
            val millisecondsSinceViewStart: Long,
            override val adInfo: WildAdInfo,
            val forceClose: ForceCloseSummary? = null,
            /*
             * Set when the creative was closed because of a creative-block cause;
             * reported as `mibefen_close_reason`.
             */
            val creativeClose: CreativeBlockCause? = null,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-close"
            override val parameters: Map<String, String>
                get() {
                    return common.dictionary.toMutableMap().apply {
                        put("milliseconds_since_view_start", millisecondsSinceViewStart.toString())
                        putAll(adInfo.internalParams)

                        // force_close_shown is always present. With a summary it carries shown,
                        // clicked and the delay in seconds. Without one it is false and the other
                        // two keys are absent.
                        if (forceClose != null) {
                            put("force_close_shown", forceClose.shown.toString())
                            put("force_close_clicked", forceClose.clicked.toString())
                            put("force_close_delay_seconds", forceClose.delaySeconds.toString())
                        } else {
                            put("force_close_shown", false.toString())
                        }

                        creativeClose?.let { put("mibefen_close_reason", it.value) }
                    }
                }
        }

        /**
         * Logged when an ad has been displayed
         */
        data class Display(
            val common: AdOpportunityParams,
            val adInfo: WildAdInfo,
            val multipliers: AdScoreMultipliers,
        ) : IAnalyticsEvent {
            override val name: String = "ads:view-display"
            override val parameters: Map<String, String>
                get() {
                    // Starts from the opportunity params built for an impression event, then
                    // layers the ad internals, the view params derived from the ad, and the score
                    // multipliers. Each layer replaces keys from the layers before it.
                    return common.analyticsParams(
                        forImpressionEvent = true,
                    ).toMutableMap().apply {
                        putAll(adInfo.internalParams)
                        putAll(common.getAdsViewParams(adInfo).dictionary)
                        putAll(multipliers.analyticsParams())
                    }
                }

        }

        data class Opportunity(val adOpportunityParams: AdOpportunityParams) : IAnalyticsEvent {

            override val name = "ads:view-opportunity"
            override val parameters: Map<String, String>
                get() {
                    // The three identity keys are written first, so analyticsParams() can replace
                    // them if it returns the same keys. OpportunitySuccess and OpportunityDecision
                    // build exactly the same map and differ only in name.
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.stringValue,
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                    )
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class OpportunityFail(
            val error: AdError,
            val adOpportunityParams: AdOpportunityParams
        ) : IAnalyticsEvent {

            override val name = "ads:view-opportunity-fail"
            override val parameters: Map<String, String>
                get() {
                    // The error fields sit in the first map, so analyticsParams(), added
                    // afterwards, would overwrite error_code or error_description if it returned
                    // those keys.
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.stringValue,
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                        "error_code" to error.errorCode(),
                        "error_description" to (error.message ?: "Unknown error")
                    )
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class OpportunitySuccess(val adOpportunityParams: AdOpportunityParams) :
            IAnalyticsEvent {

            override val name = "ads:view-opportunity-success"
            override val parameters: Map<String, String>
                get() {
                    // Same construction as Opportunity, reported under the success name.
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.stringValue,
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                    )
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class OpportunityDecision(val adOpportunityParams: AdOpportunityParams) :
            IAnalyticsEvent {

            override val name = "ads:view-opportunity-decision"
            override val parameters: Map<String, String>
                get() {
                    // Same construction as Opportunity, reported under the decision name.
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.stringValue,
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                    )
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class Fail(
            override val common: AdsViewParams,
            val error: AdError,
        ) : IAdsViewEvent {

            override val name = "ads:view-fail"

            override val parameters: Map<String, String>
                get() {
                    // The error fields are added to a copy of the view dictionary, so they replace
                    // any error keys already in it.
                    val parameters = common.dictionary.toMutableMap()
                    parameters["error_code"] = error.errorCode()
                    parameters["error_description"] = error.message ?: "Unknown error"
                    return parameters
                }

            /**
             * adInfo is typed Nothing? and fixed to null, so a view failure never carries ad info.
             */
            override val adInfo: Nothing? = null
        }

        data class Interrupt(
            val viewParams: Map<String, String>,
            val previousRuntimeId: String,
            val cause: ViewInterruptCause,
            val signal: ViewInterruptSignal,
            val millisecondsSinceViewStart: Long?,
        ) : IAnalyticsEvent {

            override val name = "ads:view-interrupt"

            override val parameters: Map<String, String>
                get() {
                    // Copies the caller's view params before adding the interrupt keys, so the
                    // passed map is left unchanged and the new keys replace any existing ones.
                    val interruptParameters = viewParams.toMutableMap()
                    interruptParameters["previous_runtime_id"] = previousRuntimeId
                    interruptParameters["interrupt_cause"] = cause.stringValue
                    interruptParameters["interrupt_signal"] = signal.stringValue
                    // The elapsed time is written only when known; a null leaves the key out.
                    millisecondsSinceViewStart?.let {
                        interruptParameters["milliseconds_since_view_start"] =
                            millisecondsSinceViewStart.toString()
                    }
                    return interruptParameters
                }
        }


        data class Start(
            val common: AdOpportunityParams,
            val adInfo: WildAdInfo,
            val multipliers: AdScoreMultipliers
        ) : IAnalyticsEvent {

            /**
             * Uses the same layering as Display, written with map plus and with true as the first
             * argument to analyticsParams. The name getter returns ads:view-start, which
             * BannerStart and the custom impression start also use.
             */
            override val name get() = "ads:view-start"
            override val parameters
                get() = common
                    .run { analyticsParams(true) + adInfo.internalParams + getAdsViewParams(adInfo).dictionary }
                    .plus(multipliers.analyticsParams())
        }

        data class Reward(
            override val common: AdsViewParams,

            val millisecondsSinceViewStart: Long,
            override val adInfo: WildAdInfo,
            val forceClose: ForceCloseSummary? = null,
            val creativeClose: CreativeBlockCause? = null,
        ) : IAdsViewEvent {

            override val name get() = "ads:view-reward"

            /**
             * Built with immutable map plus steps, each of which returns a new map.
             */
            override val parameters
                get() = common
                    .dictionary
                    .plus(
                        "milliseconds_since_view_start" to millisecondsSinceViewStart.toString()
                    )
                    .plus(adInfo.internalParams)
                    .run {
                        // With a force-close summary, only shown and clicked are added, without
                        // the delay that Close reports. Without a summary, force_close_shown is
                        // false.
                        forceClose?.run {
                            plus(
                                "force_close_shown" to shown.toString()
                            ).plus(
                                "force_close_clicked" to clicked.toString()
                            )
                        } ?: plus(
                            "force_close_shown" to false.toString()
                        )
                    }
                    .run {
                        // creativeClose adds mibefen_close_reason when set; otherwise the map
                        // passes through unchanged.
                        creativeClose?.run {
                            plus(
                                "mibefen_close_reason" to value
                            )
                        } ?: this
                    }
        }

        data class StartDropped(
            val withheld: IAnalyticsEvent,
            val reason: String,
        ) : IAnalyticsEvent {
            override val name = "ads:view-start-dropped"
            /**
             * Reuses the withheld event's parameters and appends drop_reason last, so it replaces
             * any drop_reason the withheld event already had. The withheld event's name is not
             * included.
             */
            override val parameters get() = withheld.parameters + ("drop_reason" to reason)
        }
    }

    sealed interface IAdsOpportunityEvent : IAnalyticsEvent {
        val common: AdOpportunityParams
        /**
         * Default parameters for opportunity events: the opportunity's analyticsParams() called
         * with no arguments. An implementing class can override it.
         */
        override val parameters get() = common.analyticsParams()
    }

    object AppStartFile {
        // "app_start_{format}"
        data class Start(
            val format: Format,
        ) : IAnalyticsEvent {
            /**
             * The name is built from Format's string form on each read, giving app_start_ followed
             * by that text. Ads.StartFile builds the same kind of name from its startFormat.
             */
            override val name: String
                get() = "app_start_$format"

            override val parameters: Map<String, String> get() = emptyMap()
        }
    }

    object RewardedButtonQuestion {
        object Click {
            data class IDontGetIt(override val common: ContentRequest) :
                IAnalyticsEvent, IContentRequestEvent {
                /**
                 * Only the name is declared here. parameters is not overridden, so it comes from
                 * an inherited default.
                 */
                override val name: String = "ads:rewarded-button-question-click-dont-get-this"
            }

            data class WatchVideo(override val common: ContentRequest) :
                IAnalyticsEvent, IContentRequestEvent {
                override val name: String = "ads:rewarded-button-question-click-watch-video"
            }
        }

        data class View(
            val pageName: String,
            val badAnswers: Int? = null,
        ) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-question-view"
            override val parameters: Map<String, String> get() {
                // bad_answers is written as the literal string null when the count is absent, so
                // the key is always present.
                return mapOf(
                    "page_name" to pageName,
                    "bad_answers" to (badAnswers?.toString() ?: "null"),
                )
            }
        }
    }


    object Ads {
        data class Request(
            override val common: AdsRequestParams,
        ) : IAnalyticsEvent, IAdsRequestEvent {
            override val name: String = "ads:request"
            /**
             * Returns the request params dictionary directly, without copying it.
             */
            override val parameters: Map<String, String> get() = common.dictionary
        }

        data class Load(
            val placement: String,
            val adType: AdType,
            val latency: Duration,
        ) : IAnalyticsEvent {
            override val name: String = "ads:load"
            /**
             * latency is truncated to whole seconds, so 2.9 seconds is reported as 2 and anything
             * under one second as 0. ad_type uses the enum's toString rather than the stringValue
             * other events use.
             */
            override val parameters: Map<String, String> get() = mapOf(
                "placement" to placement,
                "ad_type" to adType.toString(),
                "latency" to latency.inWholeSeconds.toString(),
            )
        }

        data class StartFile(
            override val common: AdsViewParams,
            override val adInfo: WildAdInfo? = null,
            val startFormat: Format,
            val purpose: StartFilePurpose,
        ) : IAdsViewEvent {
            override val name: String
                get() = "app_start_$startFormat"

            /**
             * purpose is written with toString onto a copy of the view dictionary, replacing any
             * purpose key already there.
             */
            override val parameters: Map<String, String> get() =
                common.dictionary.toMutableMap().apply {
                    put("purpose", purpose.toString())
                }
        }
    }
}
