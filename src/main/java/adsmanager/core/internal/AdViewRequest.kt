package adsmanager.core.internal

import adsmanager.core.api.AdType

import java.util.UUID

/**
 * Represents a request for an ad to be shown.
 *
 * @property opportunityId the opportunity the ad is being requested for.
 * @property placementName the name of the specific ad unit.
 * @property bidFloor the bid floor for the request.
 * @property placementAdType the ad type of the placement the ad is being requested for.
 */
internal data class AdViewRequest(
    val opportunityId: UUID,
    val placementName: String,
    val bidFloor: Double,
    val placementAdType: AdType
) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, toString and copy
     * ignore it; a copy records its own new time.
     */
    val viewRequestTimestamp = System.currentTimeMillis()

    /** Returns the number of milliseconds since the request was started. */
    fun millisecondsSinceStart() =
        System.currentTimeMillis() - this.viewRequestTimestamp
}
