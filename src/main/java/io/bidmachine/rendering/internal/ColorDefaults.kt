package io.bidmachine.rendering.internal

import android.graphics.Color

/**
 * The renderer's colours before an ad's appearance sets its own.
 */
internal object ColorDefaults {
    const val FOREGROUND_COLOR = Color.WHITE
    const val BACKGROUND_COLOR = 0x66000000
}
