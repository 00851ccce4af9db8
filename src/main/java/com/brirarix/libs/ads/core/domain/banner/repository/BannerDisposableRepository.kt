/*
 * Keeps at most one BannerDisposable per banner id in an in-memory Guava cache, where storing
 * under an existing id replaces the earlier entry.
 */
package com.brirarix.libs.ads.core.domain.banner.repository

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

class BannerDisposableRepository {

    private val bannerDisposableCache: Cache<String, BannerDisposable> =
        CacheBuilder.newBuilder()
            .expireAfterWrite(999, TimeUnit.HOURS)
            .build()

    fun delete(bannerId: String) {
        bannerDisposableCache.invalidate(bannerId)
    }

    operator fun get(bannerId: String): BannerDisposable? {
        // Returns null when the id was never stored, was deleted, or has expired.
        return bannerDisposableCache.getIfPresent(bannerId)
    }

    fun getAllEntries(): ConcurrentMap<String, BannerDisposable> {
        // Returns a live view rather than a snapshot, so removing entries through this map also
        // removes them from the cache.
        return bannerDisposableCache.asMap()
    }

    operator fun set(bannerId: String, bannerDisposable: BannerDisposable) {
        bannerDisposableCache.put(bannerId, bannerDisposable)
    }
}
