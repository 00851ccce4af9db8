/*
 * Defines the parameter keys used in analytics payloads. The event builders use them for per-event
 * fields, and the logger uses them when it merges base device and session fields with those
 * per-event fields.
 */
package com.eldatec.libs.ads.core.domain.analytics

object AnalyticsEventsParams {
    const val userType = "userType"

    const val sdkVersion = "sdkVersion"
    const val adsEnabled = "adsEnabled"
    const val adsConfigSource = "adsConfigSource"
    const val idForVendor = "id_for_vendor"

    /**
     * Several constant names differ from the key they hold, such as placementId sending
     * "provider_placement_id" and location sending "placement". Changing a string value changes
     * the key that receivers see, while renaming the constant does not.
     */
    const val placementId = "provider_placement_id"
    const val location = "placement"
    const val opportunityId = "opportunityId"
    const val adType = "type"
    const val endpoint = "endpoint"
    const val configuredTimeout = "configuredTimeout"


    const val waterfallPosition = "waterfallPosition"
    const val waterfallSize = "waterfallSize"
    const val lastVisitedPositionInWaterfall = "lastVisitedPositionInWaterfall"

    const val isRTB = "isRTB"

    const val providerType = "providerType"
    const val duration = "duration"
    const val error = "error"
    const val provider = "provider"

    const val isFallbackEnabled = "crosspromoFallbackEnabled"
    const val isFallbackWaterfall = "isCrosspromoWaterfall"
    const val isFallbackDisplay = "isFallbackDisplay"

    const val country = "country"
    const val adsTimestamp = "adsTimestamp"
    const val connectionType = "connection_type"

    const val trackingId = "trackingId"
    const val cacheId = "cacheId"
    const val reason = "reason"

    // cacheRoutine
    const val mergePosition = "mergePosition"
    const val cacheRoutineResult = "cacheRoutineResult"

    const val cachedProviders = "cachedProviders"
}
