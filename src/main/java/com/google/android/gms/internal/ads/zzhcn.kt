/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * com.google.android.gms.internal.ads.zzhcn (not a Play services class): here the video player's cache
 * provider, one cache in the given directory, made on first use. Only the members its callers use.
 */
package com.google.android.gms.internal.ads

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

internal class zzhcn(@Suppress("UNUSED_PARAMETER") context: Context, private val cacheDir: File) {
    private val cache by lazy { SimpleCache(cacheDir) }

    fun getOrCreate(): SimpleCache = cache
}
