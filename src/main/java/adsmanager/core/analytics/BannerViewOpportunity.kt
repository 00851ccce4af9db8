/*
 * Records a banner placement opportunity, stamping a random id and creation time once per
 * instance.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdType
import java.util.UUID

data class BannerViewOpportunity(
    val placementName: String,
) {
    val id: UUID = UUID.randomUUID()
    val timestamp: Long = System.currentTimeMillis()
    val adType: AdType = AdType.BANNER
}
