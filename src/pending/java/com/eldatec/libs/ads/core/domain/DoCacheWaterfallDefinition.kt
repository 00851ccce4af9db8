/*
 * Caches one ad waterfall definition as a reactive Single and reports what happens. invoke builds
 * a CacheAdTransaction when subscribed and sends a request log and event. cacheWaterfallDefinition
 * then either stops early for a definition that is already cached or runs the definition's cache()
 * under the configured timeout. The transaction that comes back carries the result and end time,
 * and trackCacheEnd picks the end log and event by result type before invoke unwraps the
 * AdCacheResult. Every track method logs first and then publishes on the shared eventBus.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultAlreadyCached
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultTimeoutFail
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * Wraps a non-null value in a Single that emits it at once, turning fallback results into the
 * Single that onErrorResumeNext and timeout expect.
 */
private fun <T : Any> T.toSingle(): Single<T> = Single.just(this)

/**
 * Caches one waterfall definition and reports its start and end, through the log and the event
 * bus.
 */
class DoCacheWaterfallDefinition(
  private val eventBus: EventBus,
  private val timer: Timer
) {
  // Logger for every start and end message in this class, tagged with the cache logging package.
  private val log = WildlifeLogging(this, LoggingPackage.CACHE)

  // Errors from the inner chain skip doOnSuccess, so that subscription gets a request event but no
  // end event. Provider errors and timeouts are turned into results first, so they still reach
  // trackCacheEnd.
  operator fun invoke(
    waterfallDefinitionInformation: WaterfallDefinitionInformation,
    cacheId: String
  ): Single<AdCacheResult> {
    // fromCallable delays building the transaction until subscription. Each subscription reads a
    // fresh start time and sends its own request event.
    return Single.fromCallable {
      CacheAdTransaction(
          id = cacheId,
          waterfallDefinitionInformation = waterfallDefinitionInformation,
          startTime = timer.currentTimeMillis(),
          configuredTimeout = waterfallDefinitionInformation.definition.timeoutInMilliseconds
      )
          .also { trackCacheRequestEvent(it) }
    }
        .flatMap { cacheWaterfallDefinition(it) }
        .doOnSuccess { trackCacheEnd(it) }
        .map { it.adCacheResult }
  }

  private fun cacheWaterfallDefinition(
    transaction: CacheAdTransaction
  ): Single<CacheAdTransaction> {
    // defer re-runs the hasCache check on every subscription instead of once when the Single is
    // built.
    return Single.defer {
      val definition = transaction.waterfallDefinitionInformation.definition
      if (isAlreadyCached(definition)) {
        // adType is converted by enum name into the other AdType. valueOf throws if no constant
        // has that name, and inside defer that becomes an error of the Single.
        val alreadyCachedAdCacheResult = AdCacheResultAlreadyCached(
            providerId = definition.providerId,
            adType = com.brirarix.libs.ads.core.domain.AdType.valueOf(definition.adType.name)
        )
        // An already-cached definition never calls cache() and never hits the timeout. Its end
        // time is recorded as null.
        Single.just(transaction.appendCacheResult(alreadyCachedAdCacheResult, null))
      } else {
        // onErrorResumeNext comes before timeout, so a provider error becomes
        // AdCacheResultProviderFail while timeout covers the whole call. appendCacheId runs
        // afterwards, and the end time is read when a result arrives. For example, with
        // timeoutInMilliseconds 3000 and cache() emitting at 3500 ms, the timeout Single wins and
        // the transaction holds AdCacheResultTimeoutFail.
        transaction.waterfallDefinitionInformation.definition.cache()
            .onErrorResumeNext {
              AdCacheResultProviderFail("Error caching ad", it)
                  .toSingle()
            }
            .timeout(
                transaction.configuredTimeout!!.toLong(), TimeUnit.MILLISECONDS, makeAdCacheResultTimeout(transaction)
            )
            .map { appendCacheId(it, transaction.id) }
            .map { transaction.appendCacheResult(it, timer.currentTimeMillis()) }
      }
    }
  }


  // Gives the fallback result that timeout switches to. It is built when the defer body runs but
  // is subscribed to only once the configured time has passed. The transaction argument does not
  // change the result.
  internal fun makeAdCacheResultTimeout(transaction: CacheAdTransaction): Single<AdCacheResultTimeoutFail> {
    return AdCacheResultTimeoutFail("timeout").toSingle()
  }

  /**
   * Only success results get the cache id; every other result is returned unchanged.
   */
  internal fun appendCacheId(
    adCacheResult: AdCacheResult,
    id: String
  ) = when (adCacheResult) {
    is AdCacheResultSuccess -> adCacheResult.withCacheId(id)

    else -> adCacheResult
  }

  // Called on each subscription of the deferred Single, so a definition that gained a cache
  // between subscriptions counts as already cached.
  internal fun isAlreadyCached(definition: WaterfallDefinition): Boolean {
    return definition.hasCache()
  }

  private fun trackCacheEnd(cacheAdTransaction: CacheAdTransaction) {
    // Result types not listed here produce no end log and no end event.
    when(cacheAdTransaction.adCacheResult) {
      is AdCacheResultSuccess -> trackCacheSuccessEvent(cacheAdTransaction)
      is AdCacheResultProviderFail -> trackCacheFailedEvent(cacheAdTransaction)
      is AdCacheResultAlreadyCached -> trackAlreadyCachedEvent(cacheAdTransaction)
      is AdCacheResultTimeoutFail -> trackCacheFailedByTimeoutEvent(cacheAdTransaction)
    }
  }

  // Runs inside fromCallable, so the log and the request event are sent once per subscription,
  // before cache() is called.
  private fun trackCacheRequestEvent(transaction: CacheAdTransaction) {
    log.debug("cache start", mapOf(
        "type" to LogType.CACHE,
        "placementId" to transaction.placementId,
        "adType" to transaction.waterfallDefinitionInformation.definition.adType,
        "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
        "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
        "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
    ))
    eventBus.onNext(transaction.toCacheRequestEvent())
  }

  // Reached only for AdCacheResultSuccess, which by now carries the cache id.
  private fun trackCacheSuccessEvent(transaction: CacheAdTransaction) {
    log.debug("cache success", mapOf(
        "type" to LogType.CACHE,
        "placementId" to transaction.placementId,
        "adType" to transaction.waterfallDefinitionInformation.definition.adType,
        "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
        "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
        "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
    ))
    eventBus.onNext(transaction.toCacheSuccessEvent())
  }

  private fun trackAlreadyCachedEvent(transaction: CacheAdTransaction) {
    // Logged as "cache success" but published as a separate already-cached event.
    log.debug("cache success", mapOf(
        "type" to LogType.CACHE,
        "placementId" to transaction.placementId,
        "adType" to transaction.waterfallDefinitionInformation.definition.adType,
        "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
        "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
        "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
    ))
    eventBus.onNext(transaction.toAlreadyCachedEvent())
  }

  // Reached for AdCacheResultProviderFail, which includes errors from cache() turned into that
  // result. Timeouts go to trackCacheFailedByTimeoutEvent instead.
  private fun trackCacheFailedEvent(transaction: CacheAdTransaction) {
    log.debug("cache fail", mapOf(
        "type" to LogType.CACHE,
        "placementId" to transaction.placementId,
        "adType" to transaction.waterfallDefinitionInformation.definition.adType,
        "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
        "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
        "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
    ))
    eventBus.onNext(transaction.toCacheFailEvent())
  }

  // Reached when the timeout fallback won, so the transaction's end time is when the timeout
  // result arrived.
  private fun trackCacheFailedByTimeoutEvent(transaction: CacheAdTransaction) {
    log.debug("cache timeout", mapOf(
        "type" to LogType.CACHE,
        "placementId" to transaction.placementId,
        "adType" to transaction.waterfallDefinitionInformation.definition.adType,
        "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
        "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
        "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding
    ))
    eventBus.onNext(transaction.toCacheTimeoutEvent())
  }
}
