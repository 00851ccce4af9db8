/*
 * Declares the internal contract for computing ad bid floors per ad type. Implementations are fed
 * eCPM values recorded from impressions and cached ads, and they receive configuration updates as
 * an IConfigObserver.
 */
package adsmanager.core.internal

import adsmanager.core.analytics.BidFloorParams
import adsmanager.core.api.AdType
import adsmanager.core.configuration.IConfigObserver

internal interface IBidFloorCalculator : IConfigObserver {

    fun recordLatestECPMImpression(adType: AdType, ecpm: Double)

    fun recordLatestECPMCached(adType: AdType, ecpm: Double)

    fun onAppForeground() {}

    fun getDebugSnapshot(): BidFloorDebugSnapshot

    fun getParams(
        adType: AdType,
        hasAdId: Boolean? = null
    ): BidFloorParams

    fun resolveHasAdId(adType: AdType): Boolean?

    fun calculateBidFloor(
        adType: AdType,
        retryCount: Int,
        hasAdId: Boolean? = null
    ): Pair<Double, Double>?
}
