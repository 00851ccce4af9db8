/*
 * Callbacks into the host: evaluateDisplayAttempt answers a display attempt with an optional
 * AdError, and the rest report impressions, caching, clicks and closes.
 */
package adsmanager.core

import adsmanager.core.internal.AdReward
import adsmanager.core.mediation.AdImpressionData
import adsmanager.core.mediation.WildAdInfo

interface IAdsDelegate {
    fun evaluateDisplayAttempt(
        adType: AdType,
        placementId: String
    ): AdError?

    fun adImpression(adImpressionData: AdImpressionData)
    fun adCached(adInfo: WildAdInfo)
    fun adClicked(adInfo: WildAdInfo, placementId: String)
    fun adClosed(adInfo: WildAdInfo, placementId: String, reward: AdReward?)
}
