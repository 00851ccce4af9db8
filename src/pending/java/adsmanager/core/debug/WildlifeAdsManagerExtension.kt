package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager
import adsmanager.core.api.AdType
import adsmanager.core.mediation.WildAdInfo

/**
 * Extension on [WildlifeAdsManager] for debug and developer tooling paths.
 *
 * Forwards to the mediation layer to look up the [WildAdInfo] of a specific ad.
 *
 * @param adUnitId   The ad unit ID (e.g. `"com.example.app-banner1"`).
 * @param adType     The `AdType` of the ad.
 * @return The [WildAdInfo] reported by the mediation layer for this ad.
 */
internal fun WildlifeAdsManager.getWildAdInfoForAd(adUnitId: String, adType: AdType): WildAdInfo? =
    mediation.getSpecificAdInfo(adUnitId, adType)
