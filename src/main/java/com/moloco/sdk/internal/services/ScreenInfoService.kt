package com.moloco.sdk.internal.services

import android.content.Context

/** The screen's size in pixels. */
internal class ScreenInfo(val widthPx: Int, val heightPx: Int)

/** Reads the screen's size from the display metrics. */
internal class ScreenInfoService(private val context: Context) {
    fun screenInfo(): ScreenInfo {
        val metrics = context.resources.displayMetrics
        return ScreenInfo(metrics.widthPixels, metrics.heightPixels)
    }
}
