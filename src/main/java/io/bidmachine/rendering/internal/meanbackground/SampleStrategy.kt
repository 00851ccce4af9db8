package io.bidmachine.rendering.internal.meanbackground

import android.content.Context

/** How large a view's sample is taken (written from its implementation `ScaleStrategy`). */
internal interface SampleStrategy {
    fun computeSize(context: Context, width: Int, height: Int, size: Int, minSize: Int): Int
}
