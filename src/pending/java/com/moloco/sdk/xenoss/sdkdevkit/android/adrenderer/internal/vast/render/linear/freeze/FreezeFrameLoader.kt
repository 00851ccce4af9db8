package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.view.View
import com.moloco.sdk.internal.MolocoLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

private const val LOG_TAG = "FreezeFrameOverlay"

/**
 * Owns the one-shot frame-extraction routine. Runs the blocking
 * [android.media.MediaMetadataRetriever] call on the freeze-frame dispatcher (via
 * `withContext`), re-checks completion on the caller's dispatcher, and hands
 * the bitmap to the view so it can reveal itself.
 */
internal class FreezeFrameLoader(private val owner: FreezeFrameOverlay) {

    suspend fun load() {
        // toLong drops any fraction, so a provider value of 1500.9 requests the frame at 1500 ms.
        val positionMs = owner.durationProvider().toLong()
        // Blocking MediaMetadataRetriever work runs on the freeze-frame
        // dispatcher; `withContext` suspends this coroutine until the frame is
        // ready and then returns control to the caller's dispatcher.
        val bitmap = withContext(owner.dispatcherHolder.a as CoroutineContext) {
            FreezeFrameExtractor(owner.localMediaResourcePath, positionMs).extract()
        }
        // Cleared before the null check, so a failed attempt doesn't block a later false-to-true
        // completion from starting a new extraction.
        owner.isExtracting = false
        if (bitmap == null) {
            MolocoLogger.info(LOG_TAG, "[freeze] no frame extracted \u2014 overlay stays hidden")
            return
        }
        // Completion may have flipped back to false during extraction. The frame is then dropped
        // and the overlay stays hidden.
        if (owner.isCompleted.value) {
            owner.capturedFrame = bitmap
            owner.setImageBitmap(bitmap)
            owner.setVisibility(View.VISIBLE)
        }
    }
}
