/*
 * Caches ads for one waterfall definition and reports the outcome as a Single of AdCacheResult.
 * invoke builds a CacheAdTransaction, publishes a request event, and then picks one of three
 * branches. A definition without COPPA regulation support commits a provider failure. A definition
 * that already holds cached ads commits a success with that count. Otherwise the definition is
 * asked to cache, and errors and timeouts are turned into failure results. The committed
 * transaction then triggers a success, failure or timeout log line and event before its result is
 * unwrapped, and one stopwatch measures every commit.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class DoCacheWaterfallDefinition
constructor(
    private val eventBus: com.brirarix.libs.ads.core.domain.events.EventBus,
    private val timer: com.brirarix.libs.ads.core.infrastructure.device.time.Timer
) {

    private val log =
        com.brirarix.libs.ads.core.infrastructure.log.Logger(DoCacheWaterfallDefinition::class, com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage.CACHE)

    // The final map reads adCacheResult with !!, which relies on every branch of
    // cacheWaterfallDefinition ending in transaction.commit; a new branch that skips commit would
    // throw there.
    operator fun invoke(
        waterfallDefinitionInformation: WaterfallDefinitionInformation,
        cacheId: String,
        auctionRoutineId: String? = null
    ): Single<com.eldatec.libs.ads.core.domain.providers.AdCacheResult> {
        // The stopwatch starts when invoke is called, not when the returned Single is subscribed,
        // so any delay before subscription is counted in the elapsed time given to commit.
        val stopwatch = timer.createStopwatch().start()

        // The request event is published in doOnSuccess as soon as the transaction is built, so it
        // always comes before any cache work or end event for that transaction.
        return RxUtils.runOnIOReturnsOnIO(
            waterfallDefinitionInformation.generateTransaction(
                cacheId,
                auctionRoutineId
            )
                .doOnSuccess { trackCacheRequestEvent(it) }
        )
            .flatMap { cacheWaterfallDefinition(it, stopwatch) }
            .doOnSuccess { trackCacheEnd(it) }
            .map { it.adCacheResult!! }
    }

    // fromCallable delays building the transaction until subscription; the transaction's timeout
    // is copied from the definition's timeoutInMilliseconds.
    private fun WaterfallDefinitionInformation.generateTransaction(
        cacheId: String,
        auctionRoutineId: String?
    ): Single<CacheAdTransaction> {
        return Single.fromCallable {
            com.brirarix.libs.ads.core.domain.CacheAdTransaction(
                cacheId,
                this,
                configuredTimeout = definition.timeoutInMilliseconds,
                auctionRoutineId = auctionRoutineId
            )
        }
    }

    private fun cacheWaterfallDefinition(
        transaction: com.brirarix.libs.ads.core.domain.CacheAdTransaction,
        stopwatch: com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
    ): Single<CacheAdTransaction> {
        // defer makes the COPPA check and cache status read happen at subscription time, not when
        // invoke is called.
        return Single.defer {
            val waterfallDefinition = transaction.waterfallDefinitionInformation.definition

            // When the definition reports no COPPA support, a provider failure is committed and
            // cache is never called.
            if (!waterfallDefinition.hasRegulationSupport("COPPA")) {
                Single.fromCallable {
                    transaction.commit(
                        com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail("COPPA enabled should not cache"),
                        stopwatch.elapsed(TimeUnit.MILLISECONDS)
                    )
                }
            } else {
                val adsCached = waterfallDefinition.cacheStatus().adsCached()

                // Existing ads short-circuit the request: with 2 ads already cached,
                // AdCacheResultSuccess(2) is committed without caching more; only 0 or less goes
                // on to cache.
                if (adsCached > 0) {
                    Single.fromCallable {
                        transaction.commit(
                            com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess(adsCached),
                            stopwatch.elapsed(TimeUnit.MILLISECONDS)
                        )
                    }
                } else {
                    val adsToCache = transaction.waterfallDefinitionInformation.adsToCache

                    // Order matters: onErrorResumeNext comes before timeout, so a cache error
                    // becomes a provider-fail result. If no result arrives within
                    // configuredTimeout milliseconds (e.g. 3000), the timeout result is used
                    // instead. appendCacheId and commit follow both, so they see all three
                    // outcomes.
                    waterfallDefinition.cache(adsToCache)
                        .onErrorResumeNext {
                            Single.fromCallable {
                                com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail("Error caching ad", it)
                            }
                        }
                        .timeout(
                            transaction.configuredTimeout.toLong(),
                            TimeUnit.MILLISECONDS,
                            makeAdCacheResultTimeout()
                        )
                        .map { cacheResult -> cacheResult.appendCacheId(transaction.id) }
                        .map {
                            transaction.commit(
                                it,
                                stopwatch.elapsed(TimeUnit.MILLISECONDS)
                            )
                        }
                }
            }
        }
    }

    // Fallback Single that timeout switches to, yielding an AdCacheResultTimeoutFail in place of
    // the cache result.
    internal fun makeAdCacheResultTimeout() =
        Single.just(
                com.eldatec.libs.ads.core.domain.providers.AdCacheResultTimeoutFail(
                    "timeout"
                )
            )

    // Only success results get the transaction id attached; any other result is returned as it is.
    internal fun com.eldatec.libs.ads.core.domain.providers.AdCacheResult.appendCacheId(cacheId: String) : com.eldatec.libs.ads.core.domain.providers.AdCacheResult {
        return if (this is com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess) {
            this.withCacheId(cacheId)
        } else {
            this
        }
    }

    // Picks the end event from the committed result type; any other result type produces neither
    // log nor event.
    private fun trackCacheEnd(cacheAdTransaction: com.brirarix.libs.ads.core.domain.CacheAdTransaction) {
        cacheAdTransaction.adCacheResult.let {
            when (it) {
                is com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess -> trackCacheSuccessEvent(
                    cacheAdTransaction
                )
                is com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail -> trackCacheFailedEvent(
                    cacheAdTransaction
                )
                is com.eldatec.libs.ads.core.domain.providers.AdCacheResultTimeoutFail -> trackCacheFailedByTimeoutEvent(
                    cacheAdTransaction
                )
                else -> {
                }
            }
        }
    }

    // Logs the timeout with the definition's placement and provider details, then publishes the
    // transaction's timeout event.
    private fun trackCacheFailedByTimeoutEvent(transaction: com.brirarix.libs.ads.core.domain.CacheAdTransaction) {
        log.debug(
            "cache timeout",
            mapOf(
                "type" to com.eldatec.libs.ads.core.infrastructure.log.LogType.CACHE,
                "placementId" to transaction.placementId,
                "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
            )
        )

        eventBus.onNext(
            transaction.toCacheTimeoutEvent()
        )
    }

    // Handles provider failures, both from the COPPA branch and from cache errors, by logging and
    // then publishing a fail event.
    private fun trackCacheFailedEvent(transaction: com.brirarix.libs.ads.core.domain.CacheAdTransaction) {
        log.debug(
            "cache fail",
            mapOf(
                "type" to com.eldatec.libs.ads.core.infrastructure.log.LogType.CACHE,
                "placementId" to transaction.placementId,
                "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
            )
        )

        eventBus.onNext(
            transaction.toCacheFailEvent()
        )
    }

    // Unlike the end events, the start log and request event also carry adsToCache from the
    // waterfall information.
    private fun trackCacheRequestEvent(transaction: com.brirarix.libs.ads.core.domain.CacheAdTransaction) {
        log.debug(
            "cache start",
            mapOf(
                "type" to com.eldatec.libs.ads.core.infrastructure.log.LogType.CACHE,
                "placementId" to transaction.placementId,
                "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding,
                "adsToCache" to transaction.waterfallDefinitionInformation.adsToCache
            )
        )

        val adsToCache = transaction.waterfallDefinitionInformation.adsToCache

        eventBus.onNext(
            transaction.toCacheRequestEvent(adsToCache)
        )
    }

    private fun trackCacheSuccessEvent(transaction: com.brirarix.libs.ads.core.domain.CacheAdTransaction) {
        log.debug(
            "cache success",
            mapOf(
                "type" to com.eldatec.libs.ads.core.infrastructure.log.LogType.CACHE,
                "placementId" to transaction.placementId,
                "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
            )
        )

        // If the result or its adsCached is null, the success event reports 1 cached ad.
        val adsCached = transaction.adCacheResult?.adsCached ?: 1

        eventBus.onNext(
            transaction.toCacheSuccessEvent(adsCached)
        )
    }
}
