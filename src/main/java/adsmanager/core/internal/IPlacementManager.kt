/*
 * Declares the internal contract for tracking ad placements. It exposes the current WildAdsConfig
 * and per-placement states and decides whether a placement or banner may show. It also counts
 * impressions, whose daily reset is reported in seconds, and follows app lifecycle start and stop.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.PlacementState
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.configuration.WildAdsConfig
import androidx.lifecycle.LifecycleOwner

internal interface IPlacementManager : IConfigObserver {
    fun getAdsConfig(): WildAdsConfig?

    fun getPlacementState(placementId: String, adType: AdType): PlacementState?

    fun getAllPlacementStates(): List<PlacementState>?

    fun secondsToResetDailyImpressionCount(): Int

    /**
     * Returns an AdError or null. The banner check takes no AdType.
     */
    fun canShowPlacement(placement: String, adType: AdType): AdError?
    fun canShowBanner(placement: String): AdError?

    fun incrementImpressionCount(placementId: String)

    fun adClosed(placementId: String, adType: AdType)

    /**
     * These take a LifecycleOwner, so an implementation can be driven by androidx lifecycle start
     * and stop events.
     */
    fun onStart(owner: LifecycleOwner)
    fun onStop(owner: LifecycleOwner)

    fun setMetadata(metadata: IWildAdsMetadata)
}
