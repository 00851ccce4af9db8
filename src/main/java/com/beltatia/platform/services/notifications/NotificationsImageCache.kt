/*
 * Maps each image URL to a file in one directory, named by the URL's hash plus an extension taken
 * from the URL, and layers lookup, store, clear and age-based expiry on the injected FileSystem.
 * initialize creates the directory when it is absent and then deletes entries older than 30 days.
 * getFileNameForUrl is the single naming rule behind both tryGetCachedImagePath and
 * storeImageForUrl, so an image is found again only by the same URL string. File system failures
 * become GENERAL notification failures or log lines.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind
import com.beltatia.platform.api.notifications.NotificationsPreloadFailure
import com.beltatia.platform.api.notifications.NotificationsPreloadFailureKind
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.filesystem.FileSystem
import com.beltatia.platform.utilities.filesystem.FileSystemFailure
import com.beltatia.platform.utilities.hashing.Sha256

/**
 * URL→file store for notification images with a 30-day expiry, applied on [initialize].
 * Files are named <c>{UPPERCASE_SHA256_OF_URL}{.ext}</c> inside the injected directory.
 */
class NotificationsImageCache(
    private val directory: String,
    private val fileSystem: FileSystem,
    private val dateProvider: DateProvider,
    private val streamingAssetsPath: String?,
) {

    companion object {
        /**
         * Failure message used when storeImageForUrl receives null bytes.
         */
        const val NULL_BYTES_MESSAGE = "Value cannot be null.\nParameter name: bytes"

        /** Single-path combine: directory joined with "/" unless it already ends with "/" or is empty. */
        fun combine(directory: String, name: String): String =
            if (directory.isEmpty() || directory.endsWith('/')) directory + name else "$directory/$name"

        /**
         * Scans backwards and stops at the first '.' or '/', so only the last segment counts:
         * "img/a.png" gives ".png", while "a.b/c" and "a." both give "".
         */
        fun extensionOf(path: String): String {
            for (i in path.length - 1 downTo 0) {
                val c = path[i]
                if (c == '.') return if (i == path.length - 1) "" else path.substring(i)
                if (c == '/') return ""
            }
            return ""
        }
    }

    /**
     * One file's expiry result; Failed keeps the error so expireCache can log it and go on to the
     * next file.
     */
    sealed class Expiry {
        object Kept : Expiry()
        object Deleted : Expiry()
        class Failed(val failure: FileSystemFailure) : Expiry()
    }

    private fun general(message: String): NotificationsFailure =
        NotificationsFailure(NotificationsFailureKind.GENERAL, message)

    private fun preloadGeneral(message: String): NotificationsPreloadFailure =
        NotificationsPreloadFailure(NotificationsPreloadFailureKind.GENERAL, message)

    /**
     * The expiry limit is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms; a failed directory creation
     * returns before expiry runs.
     */
    fun initialize(): Outcome<Unit, NotificationsFailure> {
        if (!fileSystem.directoryExists(directory)) {
            when (val created = fileSystem.createDirectory(directory)) {
                is Outcome.Failure -> return Outcome.Failure(general(created.error.message))
                is Outcome.Success -> {}
            }
        }
        // 30 days in milliseconds.
        return expireCache(2_592_000_000L)
    }

    /** Clears all cached images (best-effort), logging deletion failures. */
    fun clearCachedImages() {
        NotificationsLog.i("Clearing image cache")
        // A listing failure aborts the clear; after that each delete is independent, so one failed
        // delete does not stop the rest.
        val files = when (val listed = fileSystem.listFiles(directory)) {
            is Outcome.Success -> listed.value
            is Outcome.Failure -> {
                NotificationsLog.e(
                    "Error fetching cache files for deletion; cached images will not be cleared. ${listed.error.message}",
                    listed.error.cause,
                )
                return
            }
        }
        for (path in files) {
            val deleted = fileSystem.delete(path)
            if (deleted is Outcome.Failure) {
                NotificationsLog.e("Error deleting cached image file '$path'. ${deleted.error.message}", deleted.error.cause)
            }
        }
        NotificationsLog.i("Image cache cleared")
    }

    fun getFileNameForUrl(url: String): Outcome<String, NotificationsPreloadFailure> {
        // The extension comes from the path given by HttpUrlPath.absolutePath, or from the whole
        // URL when it starts with streamingAssetsPath, compared ignoring case.
        var ext = HttpUrlPath.absolutePath(url)?.let(::extensionOf)
        if (streamingAssetsPath != null && url.startsWith(streamingAssetsPath, ignoreCase = true)) {
            ext = extensionOf(url)
        }
        // A null, empty or blank extension rejects the URL, so every cached name ends with one,
        // such as ".png".
        if (ext.isNullOrBlank()) return Outcome.Failure(preloadGeneral("Invalid URL $url"))
        // The hash covers the whole URL string, so the same URL always gives the same name and any
        // differing character gives another.
        return Outcome.Success(Sha256.uppercaseHex(url) + ext)
    }

    fun tryGetCachedImagePath(url: String): String? {
        val fileNameOutcome = getFileNameForUrl(url)
        // An unusable URL counts as a cache miss.
        val fileName = (fileNameOutcome as? Outcome.Success)?.value ?: return null
        val path = combine(directory, fileName)
        return if (fileSystem.fileExists(path)) path else null
    }

    fun storeImageForUrl(url: String, image: ByteArray?): Outcome<String, NotificationsPreloadFailure> {
        val fileNameOutcome = getFileNameForUrl(url)
        // The name is resolved first, so an invalid URL reports "Invalid URL" even when the bytes
        // are null too.
        val fileName = when (fileNameOutcome) {
            is Outcome.Failure -> return fileNameOutcome
            is Outcome.Success -> fileNameOutcome.value
        }
        val path = combine(directory, fileName)

        if (image == null) {
            NotificationsLog.e("Failed to store image cache for URL '$url'.")
            return Outcome.Failure(preloadGeneral(NULL_BYTES_MESSAGE))
        }

        return when (val written = fileSystem.writeBytes(path, image)) {
            is Outcome.Success -> {
                NotificationsLog.d("Stored cache for URL '$url' on path '$path'.")
                Outcome.Success(path)
            }
            is Outcome.Failure -> {
                NotificationsLog.e("Failed to store image cache for URL '$url'.", written.error.cause)
                // Prefers the cause's message and falls back to the failure's own message.
                val messageSource = written.error.cause?.message ?: written.error.message
                Outcome.Failure(preloadGeneral(messageSource))
            }
        }
    }

    /**
     * All files are judged against one value of now; per-file failures are only logged and still
     * yield Success, while a listing failure is returned.
     */
    private fun expireCache(maxAgeMillis: Long): Outcome<Unit, NotificationsFailure> {
        val now = dateProvider.nowEpochMillis
        val files = when (val listed = fileSystem.listFiles(directory)) {
            is Outcome.Success -> listed.value
            is Outcome.Failure -> return Outcome.Failure(general(listed.error.message))
        }
        var expiredCount = 0
        for (file in files) {
            when (val expired = expire(file, now, maxAgeMillis)) {
                is Expiry.Kept -> {}
                is Expiry.Deleted -> expiredCount++
                is Expiry.Failed -> {
                    NotificationsLog.e("Failed to expire cached image '$file'. ${expired.failure.message}", expired.failure.cause)
                }
            }
        }
        if (expiredCount > 0) NotificationsLog.d("Expired $expiredCount cached image(s).")
        return Outcome.Success(Unit)
    }

    private fun expire(file: String, now: Long, maxAgeMillis: Long): Expiry {
        val written = when (val modified = fileSystem.lastWriteEpochMillis(file)) {
            is Outcome.Success -> modified.value
            is Outcome.Failure -> return Expiry.Failed(modified.error)
        }
        // A missing last-write time means deletion; otherwise only an age strictly above the limit
        // deletes, so a file exactly 2,592,000,000 ms old is kept.
        if (written == null || now - written > maxAgeMillis) {
            return when (val deleted = fileSystem.delete(file)) {
                is Outcome.Success -> Expiry.Deleted
                is Outcome.Failure -> Expiry.Failed(deleted.error)
            }
        }
        return Expiry.Kept
    }
}
