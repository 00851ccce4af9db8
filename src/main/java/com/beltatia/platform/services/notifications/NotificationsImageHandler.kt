package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind
import com.beltatia.platform.api.notifications.NotificationsPreloadFailure
import com.beltatia.platform.utilities.filesystem.FileSystem

/**
 * Fetches, caches, and resets the images attached to notifications.
 */
internal class NotificationsImageHandler(
    private val cache: NotificationsImageCache,
    private val downloader: NotificationsImageDownloader,
    private val fileSystem: FileSystem,
    private val streamingAssetsPath: String?,
) {
    companion object {
        /** Failure message returned when no image is cached for a requested url. */
        const val IMAGE_CACHE_NOT_FOUND: String = "Image cache not found"
    }

    /** The kind of image an attachment url names. */
    internal enum class ImageType { NO_IMAGE, LOCAL_IMAGE, REMOTE_IMAGE }

    /** Initializes the image cache, logging a failure. */
    fun initialize() {
        when (val result = cache.initialize()) {
            is Outcome.Failure -> {
                val failure = result.error
                NotificationsLog.e("Failed to initialize the image cache. ${failure.message}")
            }
            is Outcome.Success -> Unit
        }
    }

    /** Classifies a notification image url by where it lives. */
    fun evaluateImageUrl(url: String?): ImageType {
        // A whitespace-only url is treated the same as null: no image.
        if (url.isNullOrBlank()) return ImageType.NO_IMAGE
        return if (url.startsWith("http://", ignoreCase = true) ||
            url.startsWith("https://", ignoreCase = true) ||
            isStreamingAsset(url)
        ) {
            ImageType.REMOTE_IMAGE
        } else {
            ImageType.LOCAL_IMAGE
        }
    }

    /** Whether [url] names a file that exists on the device; streaming assets never do. */
    fun existsLocally(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        // Streaming-asset paths are rejected before touching the file system, matching their
        // REMOTE_IMAGE classification.
        if (isStreamingAsset(url)) return false
        return fileSystem.fileExists(url)
    }

    /**
     * Downloads and caches the image at [url]. Completes immediately when the image is already
     * cached; otherwise fetches it through the downloader. Resolves with the cached file path.
     */
    fun downloadAndCacheImage(
        url: String,
        completion: (Outcome<String, NotificationsPreloadFailure>) -> Unit,
    ) {
        // On a cache hit, completion runs synchronously on the caller's thread before this method
        // returns, and the downloader is never called.
        cache.tryGetCachedImagePath(url)?.let {
            completion(Outcome.Success(it))
            return
        }
        // On a miss, completion runs from the downloader's callback. A download failure is passed
        // through unchanged. On success, the outcome of storing the image, including its failure,
        // is what the caller receives.
        downloader.downloadImage(url) { result ->
            when (result) {
                is Outcome.Failure -> completion(result)
                is Outcome.Success -> completion(cache.storeImageForUrl(url, result.value))
            }
        }
    }

    /** Returns the cached image path for [url], or a failure when it is not cached. */
    fun fetchCachedImage(url: String): Outcome<String, NotificationsFailure> {
        val path = cache.tryGetCachedImagePath(url)
            ?: return Outcome.Failure(NotificationsFailure(NotificationsFailureKind.GENERAL, IMAGE_CACHE_NOT_FOUND))
        return Outcome.Success(path)
    }

    /** Clears every cached image. */
    fun clearCachedImages() {
        cache.clearCachedImages()
    }

    /** Whether [path] lies under the Streaming Assets root, compared case-insensitively. */
    private fun isStreamingAsset(path: String): Boolean {
        // With no root configured, no path is a streaming asset.
        val root = streamingAssetsPath ?: return false
        return path.startsWith(root, ignoreCase = true)
    }
}
