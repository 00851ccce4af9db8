/*
 * Describes a cached provider by id, placement and provider type, rendered as a triple for
 * tracking.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.events.ProviderType

class CachedProvider(
    val providerId: String,
    val placementId: String,
    val providerType: ProviderType
) {
    override fun toString(): String {
        return Triple(providerId, placementId, providerType.toTrackingValue()).toString()
    }
}
