/*
 * Own code of the ad SDK (io.adn) that its shrinker moved into the package com.moloco.sdk.acm: the fullscreen
 * scene controller's updates of its scene's UI state and its diagnostic start. Written from their callers.
 */
package com.moloco.sdk.acm

import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.ui.fullscreen.model.BubbleOverlayState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The whole close button takes taps from now on (after a click, or when the scene failed). */
internal fun MutableStateFlow<FullscreenAdSceneUiState>.updateCloseClickableRatio() = update {
    it.copy(effectiveCloseConfig = it.effectiveCloseConfig.copy(clickableRatio = 1f))
}

/** Shows the bubble overlay where the player tapped, or hides it. */
internal fun MutableStateFlow<FullscreenAdSceneUiState>.updateBubbleOverlayState(state: BubbleOverlayState) = update {
    it.copy(bubbleOverlayState = state)
}

/** Reports the start of [builder]'s event, with no more tags. */
internal fun DiagnosticReporter.reportStart(builder: DiagnosticEventBuilder) = reportStart(builder) {}
