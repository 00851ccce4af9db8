/*
 * Defines the string keys used for analytics parameters, grouped by topic: common, session,
 * initialization, loading, connection, showing, service, status and cache routine. Each one is a
 * compile-time constant, so callers inline the literal value. Changing a value changes the emitted
 * key while the Kotlin name stays the same.
 */
package com.brirarix.libs.ads.core.domain.analytics

object AnalyticsEventsParams {
    //COMMON PARAMETERS
    const val provider = "provider"
    const val impressionType = "impressionType"
    const val reason = "reason"
    /**
     * The Kotlin name and the emitted key differ here: callers write location, but the key is
     * "placement".
     */
    const val location = "placement"

    // Session related rarams
    const val country = "country"
    const val sdkVersion = "sdkVersion"
    const val adapterVersion = "adapterVersion"
    const val adsConfigSource = "adsConfigSource"
    const val experiments = "experiments"
    const val endpoint = "endpoint"

    const val userType = "userType"
    const val deviceType =  "deviceType"
    const val extraInfo = "extraInfo"

    // INITIALIZATION
    const val initializationResult = "initializationResult"
    const val error = "error"
    const val duration = "duration"

    // LOADING
    const val cacheId = "cacheId"
    const val configuredTimeout = "configuredTimeout"
    /**
     * The key emitted for isFallbackWaterfall is "isCrosspromoWaterfall". Editing this string
     * changes the emitted key, not only the name.
     */
    const val isFallbackWaterfall = "isCrosspromoWaterfall"
    const val isFallbackDisplay = "isFallbackDisplay"
    const val waterfallTags = "waterfallTags"
    const val appliedSegments = "appliedSegments"
    /**
     * The key is the bare "source", so it shares a map slot with any other parameter also named
     * "source".
     */
    const val cacheRoutineSource = "source"
    const val cachedProviders = "cachedProviders"
    const val retryAttempt = "retryAttempt"
    const val auctionRoutineId = "auctionRoutineId"

    const val lastVisitedPositionInWaterfall = "lastVisitedPositionInWaterfall"
    const val waterfallPosition = "waterfallPosition"
    const val customSegmentationTags = "customSegmentationTags"

    // CONNECTION
    const val mergePosition = "mergePosition"
    const val isRTB = "isRTB"
    const val auctionId = "auctionId"

    // SHOWING
    const val minTimeBetweenOpportunities = "min_time_between_opportunities"
    const val actualTimeBetweenOpportunities = "actual_time_between_opportunities"
    const val rotationCount = "rotationCount"
    const val opportunityId = "opportunityId"

    // SERVICE RELATED
    const val lowMemoryThresholdInMb = "lowMemoryThresholdInMb"
    const val availableMemoryInMb = "availableMemoryInMb"
    const val totalMemoryInMb = "totalMemoryInMb"

    const val availableProcessors = "availableProcessors"

    // Status
    const val status = "status"
    const val inactiveReasons = "inactiveReasons"

    // Cache Routine
    const val cacheRoutineResult = "cacheRoutineResult"

    const val trackingId = "trackingId"
    const val idForVendor = "id_for_vendor"
    const val segmentId = "segment_id"
    const val waterfallSize = "waterfallSize"
    const val bannerPreloadRoutineStatus = "bannerPreloadRoutineStatus"
    const val bannerPreloadRoutineResult = "bannerPreloadRoutineResult"
    const val customUserId = "custom_user_id"
    const val placementId = "provider_placement_id"
    const val connectionType = "connection_type"
    const val segmentTags = "segment_tags"
    /**
     * adType is emitted under the generic key "type".
     */
    const val adType = "type"
    const val providerType = "providerType"
    const val providerInitMaxParallelization = "providerInitMaxParallelization"
    const val failingProviders = "failingProviders"
    const val privacyRegulations = "privacyRegulations"
    const val webViewPackageVersion = "webviewPackageVersion"
    const val adsEnabled = "adsEnabled"
    const val adsTimestamp = "adsTimestamp"
}
