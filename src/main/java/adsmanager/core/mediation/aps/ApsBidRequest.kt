package adsmanager.core.mediation.aps

import adsmanager.core.api.AdType

/**
 * Bid request for Amazon Publisher Services.
 *
 * Encapsulates all data needed to request a bid from APS.
 *
 * @property adType The AdType of the ad request
 * @property slotUuid The slot UUID to use for this bid request
 * @property width The width of the ad
 * @property height The height of the ad
 * @property isVideo True if this is a video ad, false for display ad
 * @property network The ad network to use in the bid request
 */
data class ApsBidRequest(
    val adType: AdType,
    val slotUuid: String,
    val width: Int,
    val height: Int,
    val isVideo: Boolean,
    val network: ApsNetwork,
)
