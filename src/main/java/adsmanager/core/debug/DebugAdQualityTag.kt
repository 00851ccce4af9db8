package adsmanager.core.debug

/**
 * Debug-only model for the ad-quality tag overlay.
 *
 * The ad-quality tag covers advertised-app / link discovery:
 *   - source  `ads:quality:advertised-app-found` — an advertised app store id was reported
 *   - source  `ads:quality`                      — final payload with the advertiser / link
 *
 * A found event is applied only when it quotes the creative currently shown for its key; for the
 * final payload a banner keeps its advertiser, any other ad is dropped.
 *
 * Advertised app ids that arrive before their creative's `ads:view-start` are held per creative,
 * bounded by [MAX_EARLY_CREATIVES] (oldest evicted), and handed to the ad at its view-start.
 */
class DebugAdQualityTag {
    data class Ad(
        // Raw placement_ad_type: "banner" | "interstitial" | "rewardedVideo".
        val adType: String,
        val placement: String,
        val network: String, // max_network_name, else provider
        val creativeId: String,
        val appIds: List<String> = emptyList(), // distinct advertised app store ids
        val advertiser: String? = null, // advertiser_link / advertiser_domain, if known
    ) {
        val isBanner get() = adType == "banner"
    }

    // Active ads keyed by `{placement_ad_type}|{placement}`; a new `ads:view-start` replaces the entry.
    private val ads = mutableMapOf<String, Ad>()

    // Bounded store of found app ids that arrived BEFORE their creative's ads:view-start, keyed by
    // `{placement_ad_type}|{placement}|{creative_id}`. Drained at view-start; insertion-ordered so
    // the oldest entry is evicted first.
    private val earlyCredits = linkedMapOf<String, MutableList<String>>()

    fun apply(eventName: String, parameters: Map<String, String>) {
        val adType = parameters["placement_ad_type"].orEmpty()
        val placement = parameters["placement"].orEmpty()
        // Missing parameters become "", so events lacking both share the key "|".
        val key = "$adType|$placement"
        val creativeId = parameters["creative_id"].orEmpty()

        when (eventName) {
            "ads:view-start" -> {
                // Take this creative's held app ids (found before its view-start).
                ads[key] =
                    Ad(
                        adType = adType,
                        placement = placement,
                        network = parameters["max_network_name"] ?: parameters["provider"].orEmpty(),
                        creativeId = creativeId,
                        appIds = (earlyCredits.remove("$key|$creativeId") ?: emptyList()).distinct(),
                    )
            }

            "ads:quality:advertised-app-found" -> {
                // A found event without an app store id is dropped, not held.
                val appId = parameters["app_store_id"] ?: return
                val ad = ads[key]
                // This also covers a found event for a creative other than the one now shown. Its
                // ids wait for that creative's view-start and age out if it never arrives.
                if (ad == null || ad.creativeId != creativeId) {
                    // Not the creative on screen (yet): hold the id for its upcoming view-start.
                    holdEarly("$key|$creativeId", appId)
                    return
                }
                if (appId !in ad.appIds) ads[key] = ad.copy(appIds = ad.appIds + appId)
            }

            "ads:quality" -> {
                val ad = ads[key] ?: return
                // A payload for an earlier creative under the same key must not change or remove
                // the current ad.
                if (ad.creativeId != creativeId) return // quotes a different creative
                if (ad.isBanner) {
                    // An empty link falls through to the domain. If both are missing or empty, the
                    // advertiser becomes null, clearing any earlier value.
                    val advertiser = listOf(parameters["advertiser_link"], parameters["advertiser_domain"]).firstOrNull { !it.isNullOrEmpty() }
                    ads[key] = ad.copy(advertiser = advertiser)
                } else {
                    ads.remove(key)
                }
            }
        }
    }

    /**
     * Lines for the overlay: non-banners first, then by placement. An ad with no advertised app and
     * no advertiser reads "no app yet".
     */
    fun lines(): List<String> {
        // false sorts before true, so non-banners come first.
        val sorted = ads.values.sortedWith(compareBy(Ad::isBanner, Ad::placement))
        if (sorted.isEmpty()) return listOf("No ad on screen")
        return sorted.flatMap { ad ->
            val heading = "${adTypeLabel(ad.adType)} · ${ad.network}"
            if (ad.appIds.isNotEmpty()) {
                listOf(heading) + ad.appIds.map { "  $it" }
            } else {
                // The advertiser shows only when there are no app ids.
                listOf(heading, "  ${ad.advertiser ?: "no app yet"}")
            }
        }
    }

    private fun adTypeLabel(adType: String): String =
        when (adType) {
            "banner" -> "Banner"
            "interstitial" -> "Interstitial"
            "rewardedVideo" -> "Rewarded"
            else -> adType
        }

    // Holds an app id for a creative not yet on screen, evicting the oldest creatives over the cap.
    private fun holdEarly(key: String, appId: String) {
        val appIds = earlyCredits.getOrPut(key) { mutableListOf() }
        if (appId !in appIds) appIds.add(appId)
        while (earlyCredits.size > MAX_EARLY_CREATIVES) {
            // Insertion order is the age: getOrPut on an existing key does not move it, so a
            // creative gaining more ids keeps its place. Eviction drops all of that creative's
            // held ids at once.
            earlyCredits.remove(earlyCredits.keys.first())
        }
    }

    private companion object {
        const val MAX_EARLY_CREATIVES = 20
    }
}
