package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

/**
 * Starts the first cache routine of each cacheable waterfall, one after another.
 */
class InitializeWaterfalls(
    private val waterfalls: List<Waterfall>,
    private val waterfallRoutineExecutor: WaterfallRoutineExecutor
) {
    operator fun invoke(): Completable {
        return waterfalls.toObservable()
            .concatMapCompletable {
                waterfallRoutineExecutor.startCache(CacheExecutionSource.initialization, it)
            }
    }
}
