/*
 * Builds immutable analytics events for ad displays, whose default fields describe the shown
 * placement and its place in a waterfall. addViewDuration returns a copy with a duration added.
 * Unlike cache events, the position and size come from the Waterfall itself, and the event also
 * carries a placement location and an opportunity id.
 */
package com.eldatec.libs.ads.core.domain.analytics

import com.eldatec.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.WaterfallDefinition
import com.eldatec.libs.ads.core.infrastructure.providers.ProvidersData

data class DisplayAdEvent(
    val name: String,
    val params: Map<String, Any>
) {
    fun addViewDuration(duration: Long): DisplayAdEvent {
        val mutableParams = params.toMutableMap()
        // Works on a copy of the map, so the original event keeps its params and a second call
        // replaces the first duration.
        mutableParams[AnalyticsEventsParams.duration] = duration
        return DisplayAdEvent(name = name, params = mutableParams)
    }

    companion object {

        fun withNameAndDefaultParams(
            eventName: String,
            waterfallDefinition: WaterfallDefinition,
            waterfall: Waterfall,
            location: String,
            opportunityId: String
        ) = DisplayAdEvent(
            name = eventName,
            params = buildDefaultParams(
                waterfallDefinition, waterfall, location, opportunityId
            )
        )

        private fun buildDefaultParams(
            waterfallDefinition: WaterfallDefinition,
            waterfall: Waterfall,
            location: String,
            opportunityId: String
        ): Map<String, Any> {
            // The position is found by searching the waterfall for this definition rather than
            // being passed in. isFallbackEnabled is always false, and isRTB is 1 or 0.
            return mapOf(
                AnalyticsEventsParams.provider to ProvidersData.toProviderAnalyticsId(
                    waterfallDefinition.providerId
                ),
                AnalyticsEventsParams.placementId to waterfallDefinition.placementId,
                AnalyticsEventsParams.adType to waterfallDefinition.adType.toString(),
                AnalyticsEventsParams.location to location,
                AnalyticsEventsParams.isFallbackWaterfall to waterfall.isFallback,
                AnalyticsEventsParams.waterfallPosition to waterfall.indexOf(waterfallDefinition),
                AnalyticsEventsParams.waterfallSize to waterfall.size,
                AnalyticsEventsParams.opportunityId to opportunityId,
                AnalyticsEventsParams.isFallbackEnabled to false,
                AnalyticsEventsParams.isRTB to if (waterfallDefinition.isRealTimeBidding) 1 else 0
            )
        }
    }

}
