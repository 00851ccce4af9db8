/*
 * Tracks refresh state per banner id in a Guava loading cache that builds a default state on first
 * read, so reads never return null.
 */
package com.brirarix.libs.ads.core.domain.banner.repository

import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import java.util.concurrent.TimeUnit

class RefreshBannerStatusRepository {

    private val refreshBannerCache: LoadingCache<String, RefreshBannerState> =
        CacheBuilder.newBuilder()
            .expireAfterWrite(999, TimeUnit.HOURS)
            .build(object : CacheLoader<String, RefreshBannerState>() {
                // Creates an initial state for banners that have none cached yet
                override fun load(key: String): RefreshBannerState {
                    // The default is the first declared RefreshBannerStatus constant with count 0,
                    // so reordering that enum changes the starting status.
                    return RefreshBannerState(RefreshBannerStatus.values()[0], 0)
                }
            })

    fun delete(bannerId: String) {
        refreshBannerCache.invalidate(bannerId)
    }

    fun existsKey(bannerId: String): Boolean {
        // getIfPresent skips the loader, so this checks for an entry without creating one.
        return refreshBannerCache.getIfPresent(bannerId) != null
    }

    operator fun get(bannerId: String): RefreshBannerState {
        // Reading an unknown id loads and stores the default state, after which existsKey returns
        // true for that id.
        return refreshBannerCache[bannerId]
    }

    operator fun set(bannerId: String, state: RefreshBannerState) {
        refreshBannerCache.put(bannerId, state)
    }
}
