package com.brirarix.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult

data class CacheAdTransaction(
    val id: String,
    val waterfallDefinitionInformation: WaterfallDefinitionInformation,
    val duration: Long = 0,
    val adCacheResult: AdCacheResult? = null,
    val configuredTimeout: Int,
    val auctionRoutineId: String? = null
) {
    /**
     * Returns a copy with the result and duration filled in, and leaves the receiver unchanged.
     */
    fun commit(
        adCacheResult: AdCacheResult,
        duration: Long
    ) = CacheAdTransaction(
        id,
        waterfallDefinitionInformation,
        duration,
        adCacheResult,
        configuredTimeout,
        auctionRoutineId
    )

    /**
     * Read once at construction from the definition.
     */
    val placementId = waterfallDefinitionInformation.definition.placementId
    val providerId = waterfallDefinitionInformation.definition.providerId
}
