package io.bidmachine.rendering.internal.meanbackground

import android.view.View
import kotlin.coroutines.CoroutineContext

/**
 * Interface for mean background extraction.
 */
internal interface MeanBackgroundExtractor {
    /** Extracts the mean background of the given view. */
    suspend fun extractBackground(context: CoroutineContext, v: View): CollectResult?
}
