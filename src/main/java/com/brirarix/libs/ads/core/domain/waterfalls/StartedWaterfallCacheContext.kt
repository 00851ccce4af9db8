/*
 * Holds the state of a cache routine already started on a waterfall: its id, source, status, last
 * visited position and the count of ads still to cache; CacheContext reads the id and position.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatus

data class StartedWaterfallCacheContext(
    val id: String,
    val waterfall: Waterfall,
    val timestampval: Long,
    val lastVisitedPosition: Int,
    val status: CacheRoutineStatus,
    val source: CacheExecutionSource,
    val missingAdsToCache: Int
) : CacheContext() {
    override val identifier: String
        get() = id

    override val theLastVisitedPosition: Int
        get() = lastVisitedPosition
}
