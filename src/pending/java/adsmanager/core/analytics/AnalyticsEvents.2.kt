package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.internal.CacheRequest

class AnalyticsEvents {
    class Banner {
        data class StartAutoRefresh(
            val opportunity: BannerViewOpportunity,
        ) : IAnalyticsEvent {
            override val name = "ads:banner-start-auto-refresh"
            /**
             * Built fresh on each read from the opportunity's current placement name and id.
             */
            override val parameters
                get() =
                    mapOf(
                        "placement" to opportunity.placementName,
                        "opportunity_id" to opportunity.id.toString(),
                    )
        }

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
            override val name = "ads:banner-view-opportunity-fail"
            override val parameters
                get(): MutableMap<String, String> =
                    mutableMapOf(
                        "placement" to opportunity.placementName,
                        "opportunity_id" to opportunity.id.toString(),
                        "error_code" to error.errorCode(),
                        "error_description" to (error.message ?: "Unknown error"),
                    ).also {
                        // Waterfall params go in after the fixed keys, so a waterfall entry with
                        // the same key replaces placement, opportunity_id or the error fields.
                        it.putAll(error.waterfallParams)
                    }
        }

        data class ViewOpportunityStop(
            val opportunity: BannerViewOpportunity,
        ) : IAnalyticsEvent {
            override val name = "ads:banner-view-opportunity-stop"
            /**
             * The getter runs on every read, so the elapsed time changes each time `parameters` is
             * read. Read it once when the event is logged.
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

    object Cache {
        data class Miss(
            override val common: AdsCommonParams,
        ) : IAdsCacheEvent {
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
                        put("error_code", error.errorCode())
                        put("error_description", error.message ?: "Unknown error")
                        put("cache_attempt_id", attemptId)
                        put("cache_retry_count", retryCount.toString())
                        put("milliseconds_since_cache_first_start", millisecondsSinceFirstStart.toString())
                        put("milliseconds_since_cache_last_start", millisecondsSinceLastStart.toString())
                        put("cache_strategy", "HYBRID")
                        // Order sets which value wins on a duplicate key. Per-unit params override
                        // the fixed keys above, including cache_strategy, and waterfall params
                        // override both.
                        putAll(perUnitParams)
                        putAll(error.waterfallParams)
                    }

            /**
             * Elapsed times are measured against `now`, e.g. now 5000 and startTimestamp 3000 give
             * 2000. A timestamp later than `now` yields a negative value.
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
                        // Later sources overwrite earlier ones on a shared key. Creative-check
                        // params win over APS, multiplier and per-unit params.
                        putAll(cacheRequest.perUnitAnalyticsParams())
                        putAll(cacheRequest.multiplierAnalyticsParams())
                        putAll(cacheRequest.apsBidAnalyticsParams())
                        putAll(cacheRequest.creativeCheckAnalyticsParams())
                    },
            )
        }

        const val RESULT_EVENT_NAME = "ads:cache-result"
    }
}
