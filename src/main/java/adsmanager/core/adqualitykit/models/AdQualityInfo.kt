/*
 * Holds what monitoring gathered for one ad: identity fields fixed at construction, plus
 * advertised app IDs with their Play Store URLs and extraction sources, per-app navigation and
 * overlay counts, advertiser fields and creative media URLs. Outside code can only read the
 * mutable fields. Every update in this class assigns a newly built list or map instead of editing
 * one in place. storeAppId validates package names and keeps the most reliable source per ID, and
 * storeCreativeMedia merges creative URLs under a per-kind cap. snapshot() copies the current
 * references into a new instance.
 */
package adsmanager.core.adqualitykit.models

/**
 * Ad quality information gathered during monitoring.
 *
 * This contains the data extracted from the ad response, HTML content,
 * and runtime monitoring.
 */
public class AdQualityInfo(
    public val adUnitId: String,
    public val adType: AdQualityAdType,
    public val networkName: String,
    public val metadata: Map<String, Any>?,
    public val timestamp: Long
) {
    /**
     * IDs stay in first-seen order, and each stored ID always has an entry in extractionSources,
     * whose keys are the membership test.
     */
    public var appStoreIds: List<String> = emptyList()
        internal set

    /**
     * Holds one Play Store details URL per stored ID, built by playStoreUrl; duplicates are
     * skipped.
     */
    public var appStoreUrls: List<String> = emptyList()
        internal set

    /**
     * Maps each stored app ID to the highest-reliability source seen for it so far.
     */
    public var extractionSources: Map<String, String> = emptyMap()
        internal set

    /**
     * Counts per app ID; an ID not yet seen counts as 0.
     */
    public var externalNavigationCounts: Map<String, Int> = emptyMap()
        internal set

    public var overlayPresentationCounts: Map<String, Int> = emptyMap()
        internal set

    // Advertiser identification fields
    public var advertiserDomain: String? = null
        internal set

    public var advertiserLink: String? = null
        internal set

    // Video duration in seconds
    public var duration: Double? = null
        internal set

    // Video/Rich-media creative URLs
    public var creativeVideoUrls: List<String> = emptyList()
        internal set

    public var creativePageUrls: List<String> = emptyList()
        internal set

    public var creativeImageUrls: List<String> = emptyList()
        internal set

    public var creativeYouTubeId: String? = null
        internal set

    // Sources (`CreativeCaptureSource`) that contributed creative URLs.
    public var creativeCaptureSources: List<String> = emptyList()
        internal set

    // Set when a creative capture was attempted, even when it turned up nothing.
    public var creativeCaptureAttempted: Boolean = false
        internal set

    /**
     * Merges one bid's creative URLs into this session's totals, new ones first and at most
     * [maxPerKind] per kind, and records [source] when anything new arrived. Returns whether
     * anything new arrived.
     */
    internal fun storeCreativeMedia(
        source: String,
        videos: Collection<String>,
        pages: Collection<String>,
        images: Collection<String>,
        youTubeId: String?,
        maxPerKind: Int
    ): Boolean {
        // mergeMedia always returns new lists, so comparing against these tells whether any list
        // changed, including a shrink when maxPerKind is smaller than before.
        val before = listOf(creativeVideoUrls, creativePageUrls, creativeImageUrls)
        creativeVideoUrls = mergeMedia(creativeVideoUrls, videos, maxPerKind)
        creativePageUrls = mergeMedia(creativePageUrls, pages, maxPerKind)
        creativeImageUrls = mergeMedia(creativeImageUrls, images, maxPerKind)
        var changed = listOf(creativeVideoUrls, creativePageUrls, creativeImageUrls) != before
        // Only the first YouTube ID is kept; a later different one is ignored and is not counted
        // as a change.
        if (creativeYouTubeId == null && youTubeId != null) {
            creativeYouTubeId = youTubeId
            changed = true
        }
        // The source is recorded at most once, and only when this call added something.
        if (changed && source !in creativeCaptureSources) {
            creativeCaptureSources += source
        }
        return changed
    }

    public val hasAdvertisedAppInfo: Boolean
        get() = appStoreIds.isNotEmpty()

    /**
     * Puts the incoming URLs not already held before the current ones and caps the list at
     * [maxPerKind]. Returns the merged list.
     */
    private fun mergeMedia(current: List<String>, incoming: Collection<String>, maxPerKind: Int): List<String> {
        // Example: current [a,b], incoming [b,c,d], maxPerKind 3 gives added [c,d], all [c,d,a,b],
        // result [c,d,a], so the oldest entries drop first. A zero cap yields an empty list, and a
        // negative one makes take throw.
        val added = incoming.filterNot { it in current }
        val all = added + current
        return all.take(maxPerKind)
    }

    internal fun storeAppId(appId: String, source: String): Boolean {
        // An invalid ID changes nothing and returns false.
        if (!isValidPackageName(appId)) {
            return false
        }

        var wasUpdated = false

        if (appId !in extractionSources) {
            appStoreIds = appStoreIds + appId
            wasUpdated = true
        } else {
            val currentSource = extractionSources[appId]
            // An existing ID keeps its position, and only a strictly more reliable source replaces
            // it: HTML_ID_PATTERN (30) then AD_RESPONSE (90) updates, but OVERLAY after
            // EXTERNAL_NAVIGATION (both 100) does not.
            if (reliability(source) > reliability(currentSource)) {
                wasUpdated = true
            }
        }

        if (wasUpdated) {
            extractionSources = extractionSources + (appId to source)
        }

        // The URL is ensured even when wasUpdated is false, so the return value reflects only ID
        // or source changes.
        val playStoreUrl = playStoreUrl(appId)
        if (playStoreUrl !in appStoreUrls) {
            appStoreUrls = appStoreUrls + playStoreUrl
        }

        return wasUpdated
    }

    internal fun countExternalNavigation(appId: String) {
        // The first call for an ID stores 1.
        val current = externalNavigationCounts[appId] ?: 0
        externalNavigationCounts = externalNavigationCounts + (appId to current + 1)
    }

    internal fun countOverlayPresentation(appId: String) {
        val current = overlayPresentationCounts[appId] ?: 0
        overlayPresentationCounts = overlayPresentationCounts + (appId to current + 1)
    }

    public object ExtractionSource {
        public const val OVERLAY: String = "Play_Store_Overlay"
        public const val AD_RESPONSE: String = "Ad_Response"
        public const val HTML_URL_FULL: String = "HTML_URL_Full"
        public const val HTML_URL_GENERIC: String = "HTML_URL_Generic"
        public const val HTML_ID_PATTERN: String = "HTML_ID_Pattern"
        public const val EXTERNAL_NAVIGATION: String = "External_App_Store_Navigation"
    }

    /** Where a creative URL was seen. */
    public object CreativeCaptureSource {
        public const val BID_RESPONSE: String = "bid_response"
        public const val PAGE: String = "page"
    }

    public fun snapshot(): AdQualityInfo {
        // The copy shares the current collection instances; later updates here assign new ones, so
        // the snapshot keeps its values. metadata is the same map reference.
        return AdQualityInfo(adUnitId, adType, networkName, metadata, timestamp).apply {
            appStoreIds = this@AdQualityInfo.appStoreIds
            appStoreUrls = this@AdQualityInfo.appStoreUrls
            extractionSources = this@AdQualityInfo.extractionSources
            externalNavigationCounts = this@AdQualityInfo.externalNavigationCounts
            overlayPresentationCounts = this@AdQualityInfo.overlayPresentationCounts
            advertiserDomain = this@AdQualityInfo.advertiserDomain
            advertiserLink = this@AdQualityInfo.advertiserLink
            duration = this@AdQualityInfo.duration
            creativeVideoUrls = this@AdQualityInfo.creativeVideoUrls
            creativePageUrls = this@AdQualityInfo.creativePageUrls
            creativeImageUrls = this@AdQualityInfo.creativeImageUrls
            creativeYouTubeId = this@AdQualityInfo.creativeYouTubeId
            creativeCaptureSources = this@AdQualityInfo.creativeCaptureSources
            creativeCaptureAttempted = this@AdQualityInfo.creativeCaptureAttempted
        }
    }

    /**
     * Ranks sources for storeAppId; unknown strings and null score 20, below every named source.
     */
    private fun reliability(source: String?): Int {
        return when (source) {
            ExtractionSource.EXTERNAL_NAVIGATION -> 100
            ExtractionSource.AD_RESPONSE -> 90
            ExtractionSource.OVERLAY -> 100
            ExtractionSource.HTML_URL_FULL -> 60
            ExtractionSource.HTML_URL_GENERIC -> 40
            ExtractionSource.HTML_ID_PATTERN -> 30
            else -> 20
        }
    }

    public companion object {
        /**
         * Requires two or more dot-separated segments, each starting with a letter;
         * com.example.app matches, while app or 1com.x do not.
         */
        private val packageNamePattern: Regex = Regex("^[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+$")

        public fun isValidPackageName(value: String): Boolean {
            return value.length <= 255 && packageNamePattern.matches(value)
        }

        public fun playStoreUrl(appId: String): String {
            // appId is inserted unencoded; within this class only IDs that passed
            // isValidPackageName reach it.
            return "https://play.google.com/store/apps/details?id=$appId"
        }
    }
}
