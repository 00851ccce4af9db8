package adsmanager.core.analytics

import adsmanager.core.api.AdNetwork
import adsmanager.core.internal.CacheRequest

class AnalyticsEvents {

    /**
     * Cache-level events.
     */
    class Cache {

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
             * Builds the event from a request; now defaults to the current time, so both elapsed
             * values are measured at construction. Without adInfo, the network falls back to
             * UNKNOWN and the creative id to an empty string. In perUnitParams the maps are joined
             * with +, so on a duplicate key the later map wins.
             */
            constructor(
                cacheRequest: CacheRequest,
                revenue: Double,
                now: Long = System.currentTimeMillis(),
            ) : this(
                revenue = revenue,
                common = AdsCommonParams(
                    mediation = cacheRequest.mediation,
                    adType = cacheRequest.adType,
                    adUnitId = cacheRequest.adUnitId,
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

            /**
             * Rebuilt from a fresh copy of common.dictionary on every read, so the shared
             * dictionary is never mutated.
             */
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    put("revenue", revenue.toString())
                    // Revenue is per impression and ecpm per thousand, e.g. revenue 0.002 gives
                    // ecpm 2.0.
                    put("ecpm", (revenue * 1000).toString())
                    put("ad_network", adNetwork.rawValue)
                    put("creative_id", creativeId)
                    // An empty sub-network name omits the key instead of sending an empty value.
                    subNetworkName.takeIf { it.isNotEmpty() }?.let { put("sub_network_name", it) }
                    // A null latency or ttl leaves its key out.
                    loadLatencyMs?.let { put("load_latency_ms", loadLatencyMs.toString()) }
                    ttlMs?.let { put("ttl_ms", ttlMs.toString()) }
                    put("cache_attempt_id", attemptId)
                    put("cache_retry_count", retryCount.toString())
                    put("milliseconds_since_cache_first_start", millisecondsSinceFirstStart.toString())
                    put("milliseconds_since_cache_last_start", millisecondsSinceLastStart.toString())
                    put("cache_strategy", "HYBRID")
                    // everything per-unit data flows here
                    putAll(perUnitParams)
                    // Put last, so on a key clash the waterfall params overwrite perUnitParams,
                    // which in turn overwrite the fixed fields and the common dictionary.
                    putAll(waterfallParams)
                }
        }
    }

}
