/*
 * Records one ad impression's mediation, network, revenue and bidding details, with three
 * reassignable cache fields, and derives eCPM and the type to report.
 */
package adsmanager.core.mediation

import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.configuration.MediationId

/**
 * All fields have defaults, so an empty instance has zero revenue and an interstitial type.
 */
data class WildAdInfo(
    val mediationId: MediationId = MediationId.HEADLESS,
    val adNetworkName: String = "",
    val adNetwork: AdNetwork = AdNetwork.UNKNOWN,
    val revenue: Double = 0.0,
    val precision: String = "",
    val adUnitId: String = "",
    val internalParams: Map<String, String> = emptyMap(),
    val adType: AdType = AdType.INTERSTITIAL,
    val creativeId: String = "",
    val waterfallParams: Map<String, String> = emptyMap(),
    val bidFloor: Double? = null,
    val ecpmBase: Double? = null,
    val bidFloorHistory: List<Double>? = null,
    val servedAdType: AdType? = null, // Actual type that was shown
    val adNetworkPlacement: String = "",
    val requestLatencyMillis: Long? = null,
    val timeToLiveMillis: Long? = null,
    var cacheAttemptId: String? = null,
    var bidCeiling: Double? = null,
    var cachedAtMs: Long? = null
) {
    /**
     * Treats revenue as per impression, so 0.0025 gives an eCPM of 2.5.
     */
    val ecpm: Double
        get() = revenue * 1000

    /**
     * Falls back to the requested adType when servedAdType is null.
     */
    val reportedAdType: AdType
        get() = servedAdType ?: adType
}
