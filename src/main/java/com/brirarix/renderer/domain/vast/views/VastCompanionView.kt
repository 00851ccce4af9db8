package com.brirarix.renderer.domain.vast.views

import android.graphics.Bitmap

/**
 * The end card shown after a VAST video.
 */
interface VastCompanionView {
    fun prepare(bitmap: Bitmap, clickUrl: String?)
    fun close()
}
