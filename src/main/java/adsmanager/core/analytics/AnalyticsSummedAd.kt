/*
 * Captures a full-screen ad's revenue, network, readiness, unit id and eCPM multiplier as strings
 * for analytics.
 */
package adsmanager.core.analytics

import adsmanager.core.mediation.IWildFullScreenAd

data class AnalyticsSummedAd(
    val revenue: String,
    val adNetworkName: String,
    val isReady: String,
    val adUnitId: String,
    val ecpmMultiplier: String = "1.0",
) {
    /**
     * Missing adInfo yields revenue "0.0" and network name "null"; the multiplier defaults to 1.0.
     */
    constructor(
        ad: IWildFullScreenAd,
        ecpmMultiplier: Double = 1.0,
    ) : this(
        revenue = ad.adInfo?.revenue?.toString() ?: "0.0",
        adNetworkName = ad.adInfo?.adNetworkName ?: "null",
        isReady = ad.isReady.toString(),
        adUnitId = ad.adUnitConfig.adUnitId,
        ecpmMultiplier = ecpmMultiplier.toString(),
    )
}
