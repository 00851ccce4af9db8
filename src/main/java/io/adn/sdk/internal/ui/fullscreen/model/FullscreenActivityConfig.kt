/*
 * Window settings for the fullscreen ad activity, where orientation may be null.
 */
package io.adn.sdk.internal.ui.fullscreen.model

internal data class FullscreenActivityConfig(
    val orientation: Int?,
    val keepScreenOn: Boolean,
    val adRestoreEnabled: Boolean,
)
