package io.bidmachine.rendering.model

import android.graphics.Typeface

/**
 * A text style of the ad, with the Typeface style it draws with.
 */
enum class FontStyle(val typeface: Int) {
    Normal(Typeface.NORMAL),
    Bold(Typeface.BOLD),
    Italic(Typeface.ITALIC),
    BoldItalic(Typeface.BOLD_ITALIC)
}
