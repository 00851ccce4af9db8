/*
 * Downloads ad asset files into an app-private directory and serves later requests from that
 * cache. loadAdFile runs on the IO dispatcher under DOWNLOAD_TIMEOUT and calls
 * getOrDownloadAdFile. That method returns an existing non-empty cached file, or joins the single
 * download per URL tracked in ongoingDownloads. downloadAndCacheFile writes to a temp file, checks
 * its content for the type, renames it into place and records a size and duration metric.
 * getAdFile is a non-suspending lookup that only checks the cache.
 */
package io.adn.sdk.internal.data.repository

import android.content.Context
import io.adn.sdk.internal.common.utils.existsAndNotEmpty
import io.adn.sdk.internal.common.utils.hasValidContent
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.common.utils.retryOperation
import io.adn.sdk.internal.common.utils.DateKt.utcNow
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.FileContentType
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.analytics.AssetDownloadInfo
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.round
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** How long an asset's download may take. */
internal val DOWNLOAD_TIMEOUT: Duration = 120.seconds

internal class AdFileLoaderImpl(
    private val remote: RemoteDataSource,
    internal val storageRepository: StorageRepositoryImpl,
    private val assetDownloadMetricsRepository: AssetDownloadMetricsRepositoryImpl,
) {
    /**
     * Downloads run in this scope rather than the caller's, so a caller timing out or cancelling
     * its await leaves the shared download running for others.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Keyed by URL; each entry is removed by its own download coroutine once it finishes.
     */
    internal val ongoingDownloads = ConcurrentHashMap<String, Deferred<Result<FileResource.Local>>>()

    internal suspend fun downloadAndCacheFile(url: String, file: File, type: FileContentType): Result<FileResource.Local> {
        val tempFile = runCatching {
            val tempName = "TEMP${randomUUID()}"
            // If the asset directory or temp file cannot be created, the call fails with
            // AssetCacheError before any network work.
            File(storageRepository.context.getDir("adn_assets", Context.MODE_PRIVATE), tempName)
        }.onFailure { it.message ?: it.toString() }
            .getOrNull() ?: return Result.failure(AdException(AdError.AssetCacheError, null))

        // Wall-clock millis measure the duration, while utcNow stamps the metric record.
        val downloadStartTimeMillis = System.currentTimeMillis()
        val downloadStartTime = utcNow()
        val result = runCatching {
            retryOperation(2) {
                downloadFile(url, tempFile)
            }
            // Only content passing hasValidContent reaches the final path, because
            // getOrDownloadAdFile treats any non-empty file there as a cache hit.
            if (!tempFile.hasValidContent(type)) {
                throw IOException("Downloaded file is not valid for type: $type")
            }
            if (!tempFile.renameTo(file)) {
                throw IOException("Could not move downloaded file into the cache")
            }
            FileResource.Local(filePath = file.absolutePath, url = url, contentType = type, fromCache = false)
        }
        result.exceptionOrNull()?.message
        val isSuccess = result.isSuccess
        // Measure the cached file if the rename succeeded, otherwise whatever was downloaded
        val measuredFile = if (!isSuccess || !file.exists()) tempFile else file

        // Metric recording is wrapped so a failure here cannot change the download result.
        runCatching {
            val bytes = if (measuredFile.exists()) measuredFile.length() else 0L
            val info = AssetDownloadInfo(
                date = downloadStartTime,
                downloadSuccess = isSuccess,
                downloadedSize = round(bytes / 1_048_576.0 * 100.0) / 100.0,
                downloadDuration = ((System.currentTimeMillis() - downloadStartTimeMillis) / 1000.0).coerceAtLeast(
                    0.0,
                ),
            )
            val queue = assetDownloadMetricsRepository.downloadInfoQueue
            // Concurrent downloads share this queue; once it exceeds 10 entries, the oldest is
            // dropped.
            synchronized(queue) {
                queue.add(info)
                // Keep only the most recent entries
                if (queue.size > 10) {
                    queue.removeFirst()
                }
            }
        }.exceptionOrNull()?.message

        // Runs on every path; after a successful rename the temp file no longer exists, so this
        // has nothing to remove.
        tempFile.delete()

        // Success passes through unchanged, while any failure becomes AssetDownloadError carrying
        // the URL and the original exception.
        val exception = result.exceptionOrNull() ?: return result
        return Result.failure(AdException(AdError.AssetDownloadError, "url: $url, $exception"))
    }

    internal suspend fun downloadFile(url: String, file: File) {
        remote.loadAdFile(url).copyAndClose(file.writeChannel())
        delay(100)
    }

    /**
     * Writes straight to the cache path, with no temp file and no content check.
     */
    internal suspend fun downloadFile(url: String): File {
        val file = storageRepository.createFileFromUrl(url) ?: throw AdException(AdError.AssetCacheError, null)
        downloadFile(url, file)
        return file
    }

    internal suspend fun getOrDownloadAdFile(url: String, type: FileContentType): Result<FileResource.Local> {
        val file = storageRepository.createFileFromUrl(url)

        if (file == null) {
            return Result.failure(AdException(AdError.AssetCacheError, null))
        }

        // A cached file is returned without checking its content again.
        if (file.existsAndNotEmpty()) {
            return Result.success(FileResource.Local(filePath = file.absolutePath, fromCache = true, url = url, contentType = type))
        }

        // Concurrent requests for the same URL share a single download
        val download =
            scope.async(start = CoroutineStart.LAZY) {
                val result = downloadAndCacheFile(url, file, type)
                // Removing the entry after completion lets later calls find the file on disk or
                // start a fresh download after a failure.
                ongoingDownloads.remove(url)
                result
            }
        // A caller that loses the race cancels its never-started download
        val existing = ongoingDownloads.putIfAbsent(url, download)
        if (existing != null) download.cancel()
        val deferred = existing ?: download

        return deferred.await()
    }

    /**
     * Never downloads; it returns null when the cached file is missing or empty.
     */
    fun getAdFile(url: String, type: FileContentType): FileResource.Local? {
        return storageRepository.createFileFromUrl(url)?.takeIf { it.existsAndNotEmpty() }?.let {
            FileResource.Local(filePath = it.absolutePath, fromCache = true, url = url, contentType = type)
        }
    }

    suspend fun loadAdFile(url: String, type: FileContentType): Result<FileResource.Local> {
        return withContext(Dispatchers.IO) {
            // Timing out yields AssetDownloadError with no message.
            withTimeoutOrNull(DOWNLOAD_TIMEOUT) {
                getOrDownloadAdFile(url, type)
            } ?: Result.failure(AdException(AdError.AssetDownloadError, null))
        }
    }
}
