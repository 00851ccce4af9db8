package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome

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
object AnalyticsEvents {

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
            // A state that was never reached adds no key at all, so consumers must not expect all
            // four keys.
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
            override val name = "ads:underlay-skipped"
            override val parameters: Map<String, String>
                get() = buildMap {
                    putAll(
                        mapOf(
                            "placement_ad_type" to adOpportunityParams.placementAdType.stringValue,
                            "placement" to adOpportunityParams.placementId,
                            "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                        )
                    )
                    // Added after the base keys, so on a duplicate key these values replace
                    // placement_ad_type, placement or opportunity_id.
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
            override val name = "ads:banner-cache-success"
            /**
             * A getter, so the map is rebuilt on every read, and later changes to the wrapped
             * objects show up in it.
             */
            override val parameters: Map<String, String>
                get() = buildMap {
                    put("placement", opportunity.placementName)
                    put("opportunity_id", opportunity.id.toString())
                    putAll(adInfo.internalParams)
                    putAll(adInfo.waterfallParams)
                    // The key is left out when the ad info has no ceiling, rather than sent as an
                    // empty or "null" string.
                    adInfo.bidCeiling?.let { put("bid_ceiling", it.toString()) }
                    bidCeilingParams?.let { putAll(it.analyticsParams()) }
                    apsBid?.let { putAll(it.analyticsParams()) }
                    // Layout and bid floor maps go in last, so any key they share with ad info,
                    // ceiling or APS parameters takes their value.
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
            override val name = "ads:banner-cache-fail"
            override val parameters: Map<String, String>
                get() = buildMap {
                    put("placement", opportunity.placementName)
                    put("opportunity_id", opportunity.id.toString())
                    put("error_code", error.errorCode())
                    // A null error message is reported as "Unknown error", so the key is always
                    // present.
                    put("error_description", error.message ?: "Unknown error")
                    putAll(error.waterfallParams)
                    // The ceiling comes from this event's own field, because a failed cache has no
                    // ad info to read it from. It is left out when null.
                    bidCeiling?.let { put("bid_ceiling", it.toString()) }
                    bidCeilingParams?.let { putAll(it.analyticsParams()) }
                    apsBid?.let { putAll(it.analyticsParams()) }
                    putAll(bidFloorParams)
                }
        }

        /** Auto-refresh paused. */
        data class PauseAutoRefresh(val opportunity: BannerViewOpportunity) : IAnalyticsEvent {
            override val name = "ads:banner-pause-auto-refresh"
            /**
             * Only the identifying pair is sent here, with no ad info, waterfall or bid
             * parameters.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "placement" to opportunity.placementName,
                    "opportunity_id" to opportunity.id.toString(),
                )
        }
    }

}
