/*
 * Stores one auction routine per ad type, keyed by the ad type in the routine's cache context;
 * lookups return null or throw when missing.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType

class AuctionRoutinesRepository {
    private val auctionRoutines = mutableMapOf<AdType,AuctionRoutine>()

    fun put(routine: AuctionRoutine) {
        // A later routine with the same ad type replaces the earlier one.
        auctionRoutines[routine.cacheContext.adType] = routine
    }

    operator fun get(adType: AdType) : AuctionRoutine? {
        return auctionRoutines[adType]
    }

    fun getOrError(adType: AdType) : AuctionRoutine {
        return this[adType] ?:  throw Throwable("AuctionRoutine not found")
    }
}
