/*
 * Starts the cache of every waterfall with the initialization source and completes once all of
 * them have finished.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.waterfalls.WaterfallExecutionSource

import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

class InitializeWaterfalls(
  private val waterfalls: List<CacheableWaterfall>
) {

  operator fun invoke(): Completable {
    return waterfalls.toObservable()
    .concatMap {
      it.startCache(WaterfallExecutionSource.initialization)
          .toObservable<Any>()
    }.flatMapCompletable {
      // Emitted items are ignored; an empty list completes at once.
      Completable.complete()
    }
  }

}
