/*
 * Builds immutable analytics events for cache requests. A companion factory fills default
 * waterfall fields from a WaterfallDefinitionInformation and a cache id, and each add method
 * returns a copy with one extra field. Because the map is copied every time, a chain such as
 * withNameAndDefaultParams(...).addRequestDuration(120).addReason("timeout") keeps the earlier
 * fields and leaves the original event unchanged.
 */
package com.eldatec.libs.ads.core.domain.analytics

import com.eldatec.libs.ads.core.domain.WaterfallDefinitionInformation
import com.eldatec.libs.ads.core.infrastructure.providers.ProvidersData

data class CacheAdEvent(
    val name: String,
    val params: Map<String, Any>
) {
    fun addRequestDuration(duration: Long): CacheAdEvent {
        val mutableParams = params.toMutableMap()
        // Overwrites any existing duration, so calling this twice keeps only the last value.
        mutableParams[AnalyticsEventsParams.duration] = duration
        return CacheAdEvent(name = name, params = mutableParams)
    }

    fun addReason(reason: String): CacheAdEvent {
        val mutableParams = params.toMutableMap()
        // Follows the same copy rule as addRequestDuration, and a repeated reason replaces the
        // earlier one.
        mutableParams[AnalyticsEventsParams.reason] = reason
        return CacheAdEvent(name = name, params = mutableParams)
    }

    companion object {

        fun withNameAndDefaultParams(
            eventName: String,
            waterfallDefinitionInformation: WaterfallDefinitionInformation,
            cacheId: String
        ) = CacheAdEvent(
            name = eventName,
            params = buildDefaultParams(
                waterfallDefinitionInformation,
                cacheId
            )
        )

        private fun buildDefaultParams(
            waterfallDefinitionInformation: WaterfallDefinitionInformation,
            cacheId: String
        ): Map<String, Any> {
            // isFallbackEnabled is always false here, whatever the definition says. isRTB is sent
            // as 1 for real-time bidding and 0 otherwise.
            return mapOf(
                AnalyticsEventsParams.adType to waterfallDefinitionInformation.definition.adType.toString(),
                AnalyticsEventsParams.isFallbackWaterfall to waterfallDefinitionInformation.isFallback,
                AnalyticsEventsParams.provider to ProvidersData.toProviderAnalyticsId(
                    waterfallDefinitionInformation.definition.providerId
                ),
                AnalyticsEventsParams.placementId to waterfallDefinitionInformation.definition.placementId,
                AnalyticsEventsParams.waterfallPosition to waterfallDefinitionInformation.waterfallPosition,
                AnalyticsEventsParams.waterfallSize to waterfallDefinitionInformation.waterfallSize,
                AnalyticsEventsParams.cacheId to cacheId,
                AnalyticsEventsParams.isFallbackEnabled to false,
                AnalyticsEventsParams.isRTB to if (waterfallDefinitionInformation.definition.isRealTimeBidding) 1 else 0
            )
        }
    }
}
