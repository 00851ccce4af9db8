/*
 * Keeps at most one auction routine per ad type in a plain in-memory map; put takes the key from
 * the routine's own cache context, so a later routine replaces an earlier one.
 */
package com.brirarix.libs.ads.core.domain.auctions.repository

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.AuctionRoutine

// TODO Not Thread Safe
class AuctionRoutinesRepository {

    private val auctionRoutines = mutableMapOf<AdType, AuctionRoutine>()

    fun get(adType: AdType) =
        auctionRoutines[adType]

    /**
     * Same lookup as get, but a missing routine throws instead of returning null.
     */
    fun getOrError(adType: AdType) =
        auctionRoutines[adType]
            ?: throw Throwable("AuctionRoutine not found")

    fun put(routine: AuctionRoutine) {
        val adType = routine.cacheContext.adType
        auctionRoutines[adType] = routine
    }
}
