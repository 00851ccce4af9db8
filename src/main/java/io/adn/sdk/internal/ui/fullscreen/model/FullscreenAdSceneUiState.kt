/*
 * Holds what one fullscreen ad scene needs to draw: its id, optional promoted app, close button
 * config with two Int values for its icon and description, asset, overlay state, and loading and
 * controls flags.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.domain.model.ad.AdCloseConfig

internal data class FullscreenAdSceneUiState(
    val uuid: String,
    val promotedApp: PromotedAppUiState?,
    val effectiveCloseConfig: AdCloseConfig,
    val effectiveCloseIcon: Int,
    val closeButtonContentDescription: Int,
    val asset: AdAssetUiState,
    val bubbleOverlayState: BubbleOverlayState,
    val isLoading: Boolean,
    val areControlsVisible: Boolean,
)
