/*
 * UI state for an image scene: config, whether redirection is enabled, and a cached file path that
 * may be null, printed under the "Image" label.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.domain.model.ad.FullscreenAdSceneConfig

internal data class AdAssetUiStateImage(
    override val config: FullscreenAdSceneConfig.Image,
    val isRedirectionEnabled: Boolean,
    val filePath: String?,
) : AdAssetUiState {
    override fun toString(): String =
        "Image(config=$config, isRedirectionEnabled=$isRedirectionEnabled, filePath=$filePath)"
}
