/*
 * Builds the cached data source used for playback and reports whether a URL is already fully in
 * the cache. Both paths use the cache returned by cacheProvider. The upstream HTTP factory is
 * created on the first create call and reused after that.
 */
package io.adn.sdk.internal.data.repository.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.gms.internal.ads.zzhcn
import java.nio.ByteBuffer

internal class PlayerCacheDataSourceFactory(private val cacheProvider: zzhcn) {
    fun create(): CacheDataSource.Factory {
        // Reads come from local cache files and fall back to the upstream on a miss.
        // FLAG_BLOCK_ON_CACHE makes a reader wait for a cache span locked by another writer
        // instead of bypassing the cache.
        return CacheDataSource.Factory()
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCache(cacheProvider.getOrCreate())
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
    }

    fun isFullyCached(url: String, fileSize: Long?): Boolean {
        val cache = cacheProvider.getOrCreate()

        val contentMetadata = cache.getContentMetadata(url)
        // The exo_len entry is decoded as an 8-byte big-endian long; if it is absent, the length
        // is treated as unknown.
        val contentLengthMetaValue = contentMetadata.get("exo_len", null as ByteArray?)
        val contentLength = contentLengthMetaValue?.let {
            ByteBuffer.wrap(it).getLong()
        } ?: C.LENGTH_UNSET.toLong()
        val responseLength = if (contentLength == C.LENGTH_UNSET.toLong()) null else contentLength

        // The stored length takes precedence over the caller's fileSize, and with neither known
        // the check returns false. For example, a length of 1000 needs at least 1000 cached bytes
        // starting at offset 0.
        val contentLengthToCheck = responseLength ?: fileSize ?: return false
        // The cache is locked while its content index is read.
        return synchronized(cache) {
            val cachedContent = cache.contentIndex.get(url)
            cachedContent != null &&
                cachedContent.getCachedBytesLength(0, contentLengthToCheck) >= contentLengthToCheck
        }
    }

    private val upstreamFactory by lazy {
        provideHttpDataSourceFactory()
    }
}
