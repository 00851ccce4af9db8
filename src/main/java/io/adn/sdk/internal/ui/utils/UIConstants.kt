/*
 * Shared colours, sizes and paddings for the SDK's Compose UI, kept in one object so every screen
 * reads the same fixed values.
 */
package io.adn.sdk.internal.ui.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object UIConstants {
    /**
     * Each colour is a packed 32-bit ARGB value passed as a Long.
     */
    val SCREEN_BACKGROUND_COLOR = Color(4278979596L)
    val CTA_BACKGROUND_COLOR = Color(4280361249L)
    val ICON_BUTTON_COLOR_DISABLED = Color(4288585374L)
    val COUNTDOWN_PROGRESS_COLOR = Color(4283224189L)
    const val COUNTDOWN_STROKE_SIZE = 2f
    val NATIVE_ICON_BUTTON_COLOR = Color.White
    val TEXT_BUTTON_TEXT_SIZE = 20.sp

    val NATIVE_ICON_BUTTON_SIZE = DpSize(26.dp, 26.dp)
    // Order is start, top, end, bottom: 10 horizontal, 30 vertical.
    val ICON_BUTTON_PADDING = PaddingValues(10.dp, 30.dp, 10.dp, 30.dp)
    /**
     * Same start, top, end, bottom order: 10 horizontal, 20 vertical.
     */
    val STORE_PADDING = PaddingValues(10.dp, 20.dp, 10.dp, 20.dp)
    // Vertical padding only.
    val TEXT_BUTTON_PADDING = PaddingValues(0.dp, 15.dp, 0.dp, 15.dp)
}
