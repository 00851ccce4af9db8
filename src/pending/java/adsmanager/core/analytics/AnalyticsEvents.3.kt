package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.internal.CacheRequest

class AnalyticsEvents {

    // ─────────────────────────────────────────────────────────────────────────
    // Cache lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    class Cache {
        data class Start(
            override val common: AdsCommonParams,
            val attemptId: String,
            val retryCount: Int,
            val perUnitParams: Map<String, String> = emptyMap(),
        ) : IAdsCacheEvent {
            /**
             * The fourth common argument is always an empty string here; the other common fields
             * are taken from the request.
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

            override val name: String = "ads:cache-request"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("cache_attempt_id", attemptId)
                    put("cache_retry_count", retryCount.toString())
                    // Always HYBRID, whatever the request holds.
                    put("cache_strategy", "HYBRID")
                    // Added last, so a per-unit key overrides a common or cache_* key of the same
                    // name.
                    putAll(perUnitParams)
                }
        }

        data class Skip(
            override val common: AdsCommonParams,
            val error: AdError,
            val retryCount: Int,
        ) : IAdsCacheEvent {
            override val name: String = "ads:cache-skip"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("error_code", error.errorCode())
                    // A null message is sent as "Unknown error", so the key is always present.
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
            override val name: String = "ads:no-fill"
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("placement", placementId)
                    put("placement_ad_type", placementAdType.stringValue)
                    put("failure_reason", reason.value)
                }
        }
    }
}
