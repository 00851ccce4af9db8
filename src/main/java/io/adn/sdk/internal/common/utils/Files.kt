package io.adn.sdk.internal.common.utils

import android.graphics.BitmapFactory
import io.adn.sdk.internal.domain.model.ad.FileContentType
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/** True when the file is there and holds something (a cached asset). */
internal fun File.existsAndNotEmpty(): Boolean = isFile && length() > 0

/** True when a downloaded asset can serve as its [type]: an image that decodes to a size, anything else not empty. */
internal fun File.hasValidContent(type: FileContentType): Boolean {
    if (!existsAndNotEmpty()) return false
    if (type != FileContentType.Image) return true
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    return bounds.outWidth > 0 && bounds.outHeight > 0
}

/** Runs [operation] up to [attempts] times until it succeeds; the last failure is thrown (a cancellation at once). */
internal suspend fun <T> retryOperation(attempts: Int, operation: suspend () -> T): T {
    var failure: Throwable? = null
    repeat(attempts) {
        try {
            return operation()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            failure = e
        }
    }
    throw failure ?: IllegalArgumentException("no attempt")
}

/** True when the file was last modified more than [maxAgeMs] before [nowMs] (a cached script too old to reuse). */
internal fun File.isExpired(maxAgeMs: Long, nowMs: Long): Boolean = nowMs - lastModified() > maxAgeMs
