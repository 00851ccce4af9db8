/*
 * Turns AdQualityInfo snapshots and navigation details into flat key-value maps and passes each
 * one, under an event name, to an optional handler. Every public fire method builds a mutable map
 * and ends in fire(), which logs the event name and then forwards the map to the handler; with no
 * handler the call only logs. Three of the four events start from baseParameters (ad unit id, ad
 * type, network, plus non-null metadata), while the auto-redirect event builds its map from
 * scratch. The summary event also merges in the companion's buildQualityParameters and the
 * creative URLs; since later puts overwrite earlier ones, a shared key keeps the last value
 * written.
 */
package adsmanager.core.adqualitykit

import adsmanager.core.adqualitykit.models.AdQualityInfo

/**
 * Analytics module for AdQuality.
 * Fires analytics events for ad quality tracking.
 */
internal class AdQualityAnalytics(
    private val handler: AdQualityAnalyticsHandler?
) {
    /**
     * Output from this logger only appears when AdQualityLogger.sink is set.
     */
    private val logger = AdQualityLogger(AdQualityLogger.Component.ANALYTICS)

    /**
     * Fires the quality summary event with all collected data.
     * Event name: ads:quality
     */
    fun fireQualitySummary(info: AdQualityInfo) {
        val params = baseParameters(info).apply {
            // Timestamp is in seconds.
            this[AdQualityAnalyticsConstants.Parameters.TIMESTAMP] = info.timestamp / 1000.0
            // Uses the default empty prefix, so these keys sit at the top level next to the base
            // ones.
            putAll(buildQualityParameters(info))
            putAll(creativeParameters(info))
        }

        fire(AdQualityAnalyticsConstants.Events.QUALITY_SUMMARY, params)
    }

    /**
     * Fires event when an advertised app is found.
     * Event name: ads:quality:advertised-app-found
     */
    fun fireAdvertisedAppFound(
        appId: String,
        source: String,
        info: AdQualityInfo
    ) {
        val params = baseParameters(info).apply {
            this[AdQualityAnalyticsConstants.Parameters.APP_STORE_ID] = appId
            this[AdQualityAnalyticsConstants.Parameters.EXTRACTION_SOURCE] = source
        }

        fire(AdQualityAnalyticsConstants.Events.ADVERTISED_APP_FOUND, params)
    }

    /**
     * Fires event for store page navigation.
     * Event name: ads:quality:store-navigation
     */
    fun fireStoreNavigation(
        appId: String,
        navigationType: String,
        info: AdQualityInfo
    ) {
        val params = baseParameters(info).apply {
            this[AdQualityAnalyticsConstants.Parameters.APP_STORE_ID] = appId
            this[AdQualityAnalyticsConstants.Parameters.NAVIGATION_TYPE] = navigationType
        }

        fire(AdQualityAnalyticsConstants.Events.STORE_NAVIGATION, params)
    }

    /**
     * Fires event for auto-redirect protection triggered.
     * Event name: ads:quality:auto-redirect
     */
    fun fireAutoRedirect(
        bannerPlacements: List<String>,
        bannerNetworks: List<String>,
        navigationType: String,
        appId: String?,
        url: String?,
        blocked: Boolean
    ) {
        // Starts from an empty map rather than baseParameters, so this event carries no ad unit
        // id, ad type, network name or metadata.
        val params = mutableMapOf<String, Any?>().apply {
            this[AdQualityAnalyticsConstants.Parameters.NAVIGATION_TYPE] = navigationType
            this[AdQualityAnalyticsConstants.Parameters.BLOCKED] = blocked

            // Empty lists and null ids or urls leave their keys out entirely instead of sending
            // blank values; lists are comma-joined, so ["top","bottom"] becomes "top,bottom".
            if (bannerPlacements.isNotEmpty()) {
                this[AdQualityAnalyticsConstants.Parameters.BANNER_PLACEMENTS] =
                    bannerPlacements.joinToString(",")
            }
            if (bannerNetworks.isNotEmpty()) {
                this[AdQualityAnalyticsConstants.Parameters.BANNER_NETWORKS] =
                    bannerNetworks.joinToString(",")
            }
            if (appId != null) {
                this[AdQualityAnalyticsConstants.Parameters.APP_STORE_ID] = appId
            }
            if (url != null) {
                this[AdQualityAnalyticsConstants.Parameters.URL] = url
            }
        }

        fire(AdQualityAnalyticsConstants.Events.AUTO_REDIRECT, params)
    }

    // region Parameter Builders

    private fun baseParameters(info: AdQualityInfo): MutableMap<String, Any?> =
        mutableMapOf<String, Any?>(
            AdQualityAnalyticsConstants.Parameters.AD_UNIT_ID to info.adUnitId,
            AdQualityAnalyticsConstants.Parameters.AD_TYPE to info.adType.stringValue,
            AdQualityAnalyticsConstants.Parameters.NETWORK_NAME to info.networkName,
        ).apply {
            // Metadata entries are applied after the three base keys, so a metadata key equal to
            // one of them replaces it; entries with null values are skipped.
            info.metadata?.forEach { (key, value) ->
                if (value != null) {
                    this[key] = value
                }
            }
        }

    private fun creativeParameters(info: AdQualityInfo): Map<String, Any?> =
        buildMap {
            // Each URL gets its list position as a suffix, e.g. two video URLs produce
            // creative_video_url_0 and creative_video_url_1; empty lists add nothing.
            info.creativeVideoUrls.forEachIndexed { index, url ->
                put("${AdQualityAnalyticsConstants.Parameters.CREATIVE_VIDEO_URL_BASE}_$index", url)
            }
            info.creativePageUrls.forEachIndexed { index, url ->
                put("${AdQualityAnalyticsConstants.Parameters.CREATIVE_PAGE_URL_BASE}_$index", url)
            }
            info.creativeImageUrls.forEachIndexed { index, url ->
                put("${AdQualityAnalyticsConstants.Parameters.CREATIVE_IMAGE_URL_BASE}_$index", url)
            }

            info.creativeYouTubeId?.let { id ->
                put(AdQualityAnalyticsConstants.Parameters.CREATIVE_YOUTUBE_ID, id)
            }

            if (info.creativeCaptureSources.isNotEmpty()) {
                put(
                    AdQualityAnalyticsConstants.Parameters.CREATIVE_CAPTURE_SOURCES,
                    info.creativeCaptureSources.joinToString(","),
                )
            }

            // The flag is written only when true; a false value omits the key instead of sending
            // false.
            if (info.creativeCaptureAttempted) {
                put(AdQualityAnalyticsConstants.Parameters.CREATIVE_CAPTURE_ATTEMPTED, true)
            }
        }

    // endregion

    private fun fire(eventName: String, parameters: Map<String, Any?>) {
        logger.debug("event sent name=%s", eventName)
        // Logging happens before the null-safe call, so an event is logged even when no handler is
        // attached.
        handler?.onEvent(eventName, parameters)
    }

    companion object {
        /**
         * Builds the quality-specific event parameters. Every key is prefixed with
         * [keyPrefix]; with `""` it produces the top-level `ads:quality` shape. Does not
         * include timestamp, ad unit id, ad type, or network name (those are emitted at
         * the caller's top level).
         */
        fun buildQualityParameters(
            info: AdQualityInfo,
            keyPrefix: String = "",
        ): Map<String, Any?> = buildMap {
            // Example with ids ["123","456"]: app_store_ids is "123,456", app_store_id_0 is "123"
            // and app_store_id_1 is "456", each prefixed by keyPrefix.
            if (info.appStoreIds.isNotEmpty()) {
                put(
                    "$keyPrefix${AdQualityAnalyticsConstants.Parameters.APP_STORE_IDS}",
                    info.appStoreIds.joinToString(","),
                )
                info.appStoreIds.forEachIndexed { index, id ->
                    put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.APP_STORE_ID_BASE}_$index", id)
                    // Source keys reuse the id's index, so ids ["a","b"] with only "b" in
                    // extractionSources yield app_store_id_source_1 and no app_store_id_source_0.
                    info.extractionSources[id]?.let { source ->
                        put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.APP_STORE_ID_SOURCE_BASE}_$index", source)
                    }
                }
            }

            // Only the first MAX_APP_STORE_URLS_IN_EVENT (5) URLs are joined, so seven URLs send
            // the first five and drop the rest.
            val shortUrls = info.appStoreUrls.take(AdQualityAnalyticsConstants.MAX_APP_STORE_URLS_IN_EVENT)
            if (shortUrls.isNotEmpty()) {
                put(
                    "$keyPrefix${AdQualityAnalyticsConstants.Parameters.APP_STORE_URLS}",
                    shortUrls.joinToString(","),
                )
            }

            // Only the counts are emitted; the map keys are dropped and each count is labelled by
            // its position in the map's iteration order, e.g. external_navigation_0_count.
            info.externalNavigationCounts.values.forEachIndexed { order, count ->
                put(
                    "$keyPrefix${AdQualityAnalyticsConstants.Parameters.EXTERNAL_NAVIGATION_BASE}_${order}${AdQualityAnalyticsConstants.Parameters.COUNT_SUFFIX}",
                    count,
                )
            }

            // Unlike the external navigation total, the overlay total is written only when there
            // is at least one overlay entry.
            if (info.overlayPresentationCounts.isNotEmpty()) {
                info.overlayPresentationCounts.values.forEachIndexed { order, count ->
                    put(
                        "$keyPrefix${AdQualityAnalyticsConstants.Parameters.OVERLAY_PRESENTATION_BASE}_${order}${AdQualityAnalyticsConstants.Parameters.COUNT_SUFFIX}",
                        count,
                    )
                }
                put(
                    "$keyPrefix${AdQualityAnalyticsConstants.Parameters.OVERLAY_PRESENTATIONS_TOTAL}",
                    info.overlayPresentationCounts.values.sum(),
                )
            }

            // Both totals are written on every call, as 0 when the map is empty, and always carry
            // the same sum.
            val externalTotal = info.externalNavigationCounts.values.sum()
            put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.EXTERNAL_NAVIGATIONS_TOTAL}", externalTotal)
            put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.STORE_INTERACTIONS_TOTAL}", externalTotal)

            info.advertiserDomain?.let { domain ->
                put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.ADVERTISER_DOMAIN}", domain)
            }

            info.advertiserLink?.let { link ->
                put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.ADVERTISER_LINK}", link)
            }

            info.duration?.let { d ->
                put("$keyPrefix${AdQualityAnalyticsConstants.Parameters.DURATION}", d)
            }
        }
    }
}
