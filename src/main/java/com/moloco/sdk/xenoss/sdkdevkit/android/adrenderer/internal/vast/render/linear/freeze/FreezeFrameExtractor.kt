package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import com.moloco.sdk.internal.MolocoLogger

/**
 * Extracts a single video frame at a given position using [MediaMetadataRetriever].
 * Called off the main thread; returns `null` when extraction fails.
 */
internal class FreezeFrameExtractor(
    private val path: String,
    private val positionMs: Long,
) {
    /**
     * Has no suspension point itself, so the blocking retriever work runs on whichever dispatcher
     * the caller supplies.
     */
    suspend fun extract(): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // API 27+ takes the exact closest frame; older versions the closest sync frame.
            val option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                MediaMetadataRetriever.OPTION_CLOSEST
            } else {
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            }
            // getFrameAtTime takes microseconds, so 1500 ms becomes 1_500_000. A null result (no
            // frame decoded) is returned as is, just like a failure.
            retriever.getFrameAtTime(positionMs * 1_000L, option)
        } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
            MolocoLogger.warn(
                "VideoFrameExtractor",
                "Failed to extract freeze frame at ${positionMs}ms",
                e,
            )
            null
        } finally {
            try {
                // Runs on every path. Errors here are swallowed so they can't replace the frame or
                // the earlier exception.
                retriever.release()
            } catch (
                @Suppress("TooGenericExceptionCaught", "SwallowedException") e: Throwable,
            ) {
                // best effort
            }
        }
    }
}
