package io.adn.sdk.internal.ui.fullscreen.mapper

import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.model.BubbleOverlayState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState

/**
 * A scene's first UI state: its asset not loaded yet, its promoted app's icon still at its URL, the scene's own
 * close config, no bubble, its controls shown. The close icon and its description have no resources here (0).
 */
internal fun FullscreenAdScene.toUiState(asset: AdAssetUiState) = FullscreenAdSceneUiState(
    uuid = uuid,
    promotedApp = promotedApp?.let { PromotedAppUiState(null, it.iconUrl, it.name, it.description) },
    effectiveCloseConfig = config.closeConfig,
    effectiveCloseIcon = 0,
    closeButtonContentDescription = 0,
    asset = asset,
    bubbleOverlayState = BubbleOverlayState.Hidden,
    isLoading = false,
    areControlsVisible = true,
)
