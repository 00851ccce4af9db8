/*
 * UI state for an HTML fullscreen scene, holding the scene config and an MRAID controller that may
 * be null; toString prints both under the "Html" label.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.domain.model.ad.FullscreenAdSceneConfig
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl

internal data class AdAssetUiStateHtml(
    override val config: FullscreenAdSceneConfig.Html,
    val controller: MraidControllerImpl?,
) : AdAssetUiState {
    override fun toString(): String = "Html(config=$config, controller=$controller)"
}
