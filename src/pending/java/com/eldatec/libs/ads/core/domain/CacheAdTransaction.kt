/*
 * Records one attempt to cache a waterfall entry: its start time and configured timeout, plus the
 * result and end time once finished.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult

data class CacheAdTransaction(
    val id: String,
    val waterfallDefinitionInformation: WaterfallDefinitionInformation,
    val startTime: Long,
    val endTime: Long? = null,
    val adCacheResult: AdCacheResult? = null,
    val configuredTimeout: Int
) {

    /**
     * Placement and provider ids are read from the definition once, when the transaction is built.
     */
    val placementId: String = waterfallDefinitionInformation.definition.placementId
    val providerId: String = waterfallDefinitionInformation.definition.providerId

    /**
     * Returns a new transaction with the result and end time filled in. The receiver is left
     * unchanged, and id, start time and timeout carry over.
     */
    fun appendCacheResult(adCacheResult: AdCacheResult, endTime: Long?): CacheAdTransaction {
        return CacheAdTransaction(
            id, waterfallDefinitionInformation, startTime,
            endTime, adCacheResult, configuredTimeout
        )
    }

}
