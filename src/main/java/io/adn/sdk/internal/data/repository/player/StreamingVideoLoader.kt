/*
 * Preloads streaming videos into a player cache in two stages: a first chunk that the caller waits
 * for, then the rest of the file, filled in the background. loadVideo adds a timeout around
 * preloadVideo. preloadVideo lets concurrent callers for one URL share a single first-chunk load
 * through ongoingLoads, and each load removes its own entry when it finishes. Both stages write
 * through preloadInChunks. The background stage pauses while any entry is still registered.
 */
package io.adn.sdk.internal.data.repository.player

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import io.adn.sdk.internal.data.repository.FirstChunkSizeCalculatorImpl
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.VideoMetadata
import io.adn.sdk.internal.domain.model.ad.FileResource
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Bytes per request in background filling.
 */
private const val CHUNK_SIZE: Long = 500_000

/** The longest one streaming URL's preload may take. */
internal val PRELOAD_TIMEOUT: Duration = 120.seconds

internal class StreamingVideoLoader(
    private val cacheDataSourceFactory: PlayerCacheDataSourceFactory,
    private val firstChunkSizeCalculator: FirstChunkSizeCalculatorImpl
) {
    /**
     * Loads run in this long-lived scope, so cancelling one waiting caller cancels only its await,
     * not the shared load.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Keyed by the URL string. An entry exists only while that URL's first chunk is loading.
     */
    internal val ongoingLoads: ConcurrentHashMap<String, Deferred<Result<FileResource.Streaming>>> =
        ConcurrentHashMap()

    /**
     * A timeout yields an AssetPreloadError failure. An invalid URL still throws instead of
     * returning a failure.
     */
    suspend fun loadVideo(videoUrl: String, videoMetadata: VideoMetadata?): Result<FileResource.Streaming> =
        withContext(Dispatchers.IO) {
            withTimeoutOrNull(PRELOAD_TIMEOUT) {
                preloadVideo(videoUrl, videoMetadata)
            } ?: Result.failure(AdException(AdError.AssetPreloadError, null))
        }

    internal suspend fun preloadVideo(
        videoUrl: String, metadata: VideoMetadata?
    ): Result<FileResource.Streaming> {
        val uri = Uri.parse(videoUrl)
        if (uri == Uri.EMPTY || videoUrl.isBlank()) {
            throw IllegalArgumentException("Invalid video URL: $videoUrl")
        }

        val dataSourceFactory = cacheDataSourceFactory.create()

        // A caller joining an existing load returns its result without starting a background fill
        // of its own.
        ongoingLoads[videoUrl]?.let {
            return it.await()
        }

        // The LAZY start means a losing duplicate is cancelled before its body runs. Its removal
        // step never executes, so it cannot delete the winning entry.
        val load = scope.async(start = CoroutineStart.LAZY) {
            preloadInitial(uri, dataSourceFactory, metadata).also { ongoingLoads.remove(videoUrl) }
        }
        // Another caller may have registered a load for the same URL in the meantime
        val existing = ongoingLoads.putIfAbsent(videoUrl, load)
        if (existing != null) load.cancel()
        val result = (existing ?: load).await()
        // Runs for every caller that got here, including one whose own load lost the putIfAbsent
        // race.
        result.onSuccess { preloadRemainingInBackground(uri, dataSourceFactory) }
        return result
    }

    internal suspend fun preloadInitial(
        uri: Uri,
        factory: CacheDataSource.Factory,
        metadata: VideoMetadata?
    ): Result<FileResource.Streaming> = runCatching {
        // Default size of the first chunk when metadata gives no size and no bitrate.
        var firstChunkSize = 600_000L
        if (metadata != null) {
            val chunkSize = metadata.firstChunkSize
            val bitrate = metadata.bitrate
            val fileSize = metadata.fileSize
            if (chunkSize != null) {
                firstChunkSize = chunkSize.toLong()
            } else if (bitrate != null) {
                // Estimated from the bitrate, capped at the file size when known
                firstChunkSize = bitrate.toInt() * 3000L / 8
                if (fileSize != null) {
                    firstChunkSize = minOf(firstChunkSize, fileSize.toLong())
                }
            }
        }

        // This is checked before the chunk below is written, so it reflects the cache as it was
        // before this load.
        val isPreloaded = cacheDataSourceFactory.isFullyCached(uri.toString(), metadata?.fileSize)

        // Since chunkSize equals chunkEndBytes, the first chunk is a single request from byte 0. A
        // failure thrown here becomes a failed Result through runCatching.
        preloadInChunks(
            videoUri = uri,
            throwExceptionOnError = true,
            dataSourceFactory = factory,
            chunkSize = firstChunkSize,
            chunkEndBytes = firstChunkSize
        )
        FileResource.Streaming(uri.toString(), isPreloaded)
    }

    private fun preloadRemainingInBackground(uri: Uri, dataSourceFactory: CacheDataSource.Factory) {
        scope.launch {
            runCatching {
                // With no end offset, the loop runs from byte 0 until a write fails.
                preloadInChunks(uri, false, dataSourceFactory, CHUNK_SIZE, null)
            }
        }
    }

    suspend fun preloadInChunks(
        videoUri: Uri,
        throwExceptionOnError: Boolean,
        dataSourceFactory: CacheDataSource.Factory,
        chunkSize: Long,
        chunkEndBytes: Long?
    ) {
        val dataSource = dataSourceFactory.createDataSource()
        var bytesCached = 0L
        while (true) {
            // For example, with end 750,000 and size 750,000, the first pass caches 750,000 bytes
            // and then returns. With a null end, every pass requests the full chunkSize.
            val remainingSize = chunkEndBytes?.minus(bytesCached) ?: chunkSize
            val currentChunkSize = minOf(chunkSize, remainingSize)
            if (currentChunkSize <= 0) break

            val error = runCatching {
                // Background mode waits 2 s per pass while any load is registered, without
                // advancing bytesCached.
                if (!throwExceptionOnError && ongoingLoads.isNotEmpty()) {
                    // Aspetta che il caricamento prioritario sia completato prima di continuare
                    delay(2000)
                } else {
                    CacheWriter(
                        dataSource,
                        DataSpec(
                            videoUri,
                            0L,
                            DataSpec.HTTP_METHOD_GET,
                            null,
                            mapOf(),
                            bytesCached,
                            currentChunkSize,
                            null,
                            0
                        )
                    ).cache()
                    bytesCached += currentChunkSize
                    // Interrompiamo se abbiamo raggiunto il limite specificato (se presente)
                    chunkEndBytes?.let { if (bytesCached >= it) return }
                }
            }.exceptionOrNull()
            if (error == null) continue
            if (throwExceptionOnError) {
                // The first-chunk path reports any failure as an HttpRequestError that carries the
                // original message.
                throw AdException(AdError.HttpRequestError, error.message)
            } else {
                // The background path stops silently at its first failure.
                break
            }
        }
    }
}
