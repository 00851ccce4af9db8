/*
 * Tracks the active scene, background colour, and an optional overlay scene with its mode.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import androidx.compose.ui.graphics.Color

internal data class FullscreenAdUiState(
    val activeSceneIndex: Int,
    val backgroundColor: Color,
    val overlaySceneIndex: Int?,
    val overlayMode: OverlayMode?,
)
