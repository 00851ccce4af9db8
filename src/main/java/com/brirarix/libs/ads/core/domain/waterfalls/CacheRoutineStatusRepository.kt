/*
 * Stores one started waterfall cache context per ad type in a concurrent map; lookups without an
 * entry yield EmptyRoutineContext.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import java.util.concurrent.ConcurrentHashMap

class CacheRoutineStatusRepository {

    private val cacheRoutineStatus = ConcurrentHashMap<WaterfallKey, StartedWaterfallCacheContext>()

    /**
     * Runs only one callback, picked by whether get finds a stored context.
     */
    fun <T> doWithStartedRoutine(
        adType: AdType,
        actionIfFound: (StartedWaterfallCacheContext) -> T,
        actionIfNotFound: () -> T
    ): T = when(val result = get(adType)) {
        is EmptyRoutineContext -> actionIfNotFound()
        is StartedWaterfallCacheContext -> actionIfFound(result)
    }

    fun get(adType: AdType): CacheContext {
        val key = WaterfallKey(adType = adType)
        return cacheRoutineStatus[key] ?: EmptyRoutineContext
    }

    /**
     * A later put for the same ad type overwrites the earlier context.
     */
    fun put(startedWaterfallCacheContext: StartedWaterfallCacheContext) {
        val key = WaterfallKey(
            adType = startedWaterfallCacheContext.waterfall.adType
        )
        cacheRoutineStatus[key] = startedWaterfallCacheContext
    }
}
