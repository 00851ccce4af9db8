/*
 * Holds the strings used by AdQualityAnalytics: the four event names, the parameter keys placed in
 * event maps, navigation type labels and the cap on store URLs per event. Indexed keys are built
 * at runtime by appending "_" plus an index, and for counters COUNT_SUFFIX, to the *_BASE values,
 * so changing a value here changes every emitted key derived from it.
 */
package adsmanager.core.adqualitykit

/**
 * Analytics event and property identifiers.
 */
internal object AdQualityAnalyticsConstants {
    /**
     * These are passed as the eventName argument to the handler; the summary name is the prefix of
     * the other three.
     */
    object Events {
        const val QUALITY_SUMMARY = "ads:quality"
        const val STORE_NAVIGATION = "ads:quality:store-navigation"
        const val ADVERTISED_APP_FOUND = "ads:quality:advertised-app-found"
        const val AUTO_REDIRECT = "ads:quality:auto-redirect"
    }

    object Parameters {
        // Base parameters
        const val AD_UNIT_ID = "provider_placement_id"
        const val AD_TYPE = "type"
        const val NETWORK_NAME = "provider"
        const val PLACEMENT = "placement"
        const val TIMESTAMP = "timestamp"

        // Store navigation
        const val APP_STORE_ID = "app_store_id"
        /**
         * Same string as APP_STORE_ID; the indexed form always gets "_n" appended, so app_store_id
         * and app_store_id_0 stay distinct keys.
         */
        const val APP_STORE_ID_BASE = "app_store_id"
        const val EXTRACTION_SOURCE = "extraction_source"
        const val NAVIGATION_TYPE = "navigation_type"

        // Quality summary - app store data
        const val APP_STORE_IDS = "app_store_ids"
        const val APP_STORE_ID_SOURCE_BASE = "app_store_id_source"
        const val APP_STORE_URLS = "app_store_urls"

        // Quality summary - interaction metrics
        const val EXTERNAL_NAVIGATION_BASE = "external_navigation"
        const val OVERLAY_PRESENTATION_BASE = "overlay_presentation"
        const val EXTERNAL_NAVIGATIONS_TOTAL = "external_navigations_total"
        const val OVERLAY_PRESENTATIONS_TOTAL = "overlay_presentations_total"
        const val STORE_INTERACTIONS_TOTAL = "store_interactions_total"

        // Advertiser data
        const val ADVERTISER_DOMAIN = "advertiser_domain"
        const val ADVERTISER_LINK = "advertiser_link"

        // Creative / viewability
        const val DURATION = "duration"
        const val CREATIVE_VIDEO_URL_BASE = "creative_video_url"
        const val CREATIVE_PAGE_URL_BASE = "creative_page_url"
        const val CREATIVE_IMAGE_URL_BASE = "creative_image_url"
        const val CREATIVE_YOUTUBE_ID = "creative_youtube_id"
        const val CREATIVE_CAPTURE_SOURCES = "creative_capture_sources"
        const val CREATIVE_CAPTURE_ATTEMPTED = "creative_capture_attempted"

        // Counter suffix
        const val COUNT_SUFFIX = "_count"

        // Auto-redirect protection
        const val BANNER_PLACEMENTS = "banner_placements"
        const val BANNER_NETWORKS = "banner_networks"
        const val BLOCKED = "blocked"
        const val URL = "url"
    }

    object NavigationTypes {
        const val DEEP_LINK = "deeplink"
        const val WEB = "web"
        const val EXTERNAL = "external"
        const val OVERLAY = "overlay"
    }

    /**
     * Applied with take(), so lists of five or fewer URLs are sent whole.
     */
    const val MAX_APP_STORE_URLS_IN_EVENT = 5
}
