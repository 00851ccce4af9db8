/*
 * Recognises image URLs that start with the streaming assets path and reads the rest of the URL as
 * an app asset, wrapping the bytes or the error in an Outcome. The asset reader can be injected,
 * and the Context constructor reads through the application's AssetManager.
 */
package com.beltatia.platform.services.notifications

import android.content.Context
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.NotificationsPreloadFailure
import com.beltatia.platform.api.notifications.NotificationsPreloadFailureKind

/** Reads images under the streaming assets path from the app's assets. */
class StreamingAssetImageSource(private val readAsset: (String) -> ByteArray) {
    /**
     * The stream is closed by use even when reading fails.
     */
    constructor(context: Context) : this({ context.applicationContext.assets.open(it).use { stream -> stream.readBytes() } })

    /**
     * Case-insensitive prefix check, and false whenever the path is null.
     */
    fun matches(url: String, streamingAssetsPath: String?): Boolean = streamingAssetsPath?.let { url.startsWith(it, ignoreCase = true) } == true

    fun read(url: String, streamingAssetsPath: String): Outcome<ByteArray, NotificationsPreloadFailure> {
        // Expects url to begin with streamingAssetsPath, as matches checks. For example,
        // "assets/img/a.png" with path "assets" gives "img/a.png".
        val assetPath = url.substring(streamingAssetsPath.length).trimStart('/')

        return try {
            Outcome.Success(readAsset(assetPath).also { NotificationsLog.d("Streaming asset loaded successfully: $url, ${it.size} bytes") })
        } catch (e: Exception) {
            NotificationsLog.e("Error loading streaming asset: $url", e)
            Outcome.Failure(NotificationsPreloadFailure(NotificationsPreloadFailureKind.GENERAL, e.message ?: e.toString()))
        }
    }
}
