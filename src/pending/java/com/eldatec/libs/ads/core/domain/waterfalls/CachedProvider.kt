package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.events.ProviderType

/**
 * Identifies the provider and placement of a cached ad.
 */
class CachedProvider internal constructor(
	val providerId: String,
	val placementId: String,
	private val providerType: ProviderType
) {

	/**
	 * Triple formats as "(providerId, placementId, trackingValue)", with the provider type shown
	 * by its tracking value.
	 */
	override fun toString(): String = Triple(providerId, placementId, providerType.toTrackingValue()).toString()
}
