/*
 * Pairs an extraction result with a bitmap the caller must recycle.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Bitmap

internal data class CollectResult(val result: Any? = null, val bitmapToRecycle: Bitmap? = null)
