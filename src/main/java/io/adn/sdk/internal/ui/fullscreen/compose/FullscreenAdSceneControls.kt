/*
 * Draws the overlay controls of a fullscreen ad scene from its UI state and asset config: an
 * optional bubble overlay, the privacy button, an optional CTA, an optional store overlay and the
 * close button. Each control's action calls back into the view model. Clicks go to onClickThrough
 * with no position and with the element that was tapped. The callbacks are remembered against the
 * model, so they keep the same identity across recompositions. While the controls are hidden,
 * nothing here is drawn.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.ui.common.design.compose.BubbleOverlay
import io.adn.sdk.internal.ui.common.design.compose.CloseButton
import io.adn.sdk.internal.ui.common.design.compose.CtaButton
import io.adn.sdk.internal.ui.common.design.compose.PrivacyButton
import io.adn.sdk.internal.ui.common.design.compose.StoreOverlay
import io.adn.sdk.internal.ui.fullscreen.model.BubbleOverlayState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneViewModel
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun BoxScope.FullscreenAdSceneControls(
    model: FullscreenSceneViewModel,
    uiState: FullscreenAdSceneUiState,
) {
    // Hiding the controls also removes the close button and the privacy button.
    if (!uiState.areControlsVisible) return

    val config = uiState.asset.config
    val bubbleOverlayState = uiState.bubbleOverlayState
    val promotedApp = uiState.promotedApp

    // Both a visible bubble state and a promoted app are required, and the smart cast to Visible
    // supplies the position.
    if (bubbleOverlayState is BubbleOverlayState.Visible && promotedApp != null) {
        BubbleOverlay(
            position = bubbleOverlayState.position,
            app = promotedApp,
            config = config.bubbleOverlayConfig,
            ctaText = config.ctaConfig.text,
            onClick = remember(model) { { model.onClickThrough(null, AdnClickElement.BubbleOverlay, true) } },
            onClose = remember(model) { { model.hideBubbleOverlay() } },
        )
    }
    // Whenever the controls are visible, the privacy button is shown with no other condition.
    PrivacyButton(
        config.privacyConfig,
        onClick = remember(model) { { model.onPrivacyPolicyClicked() } },
    )
    // The CTA is shown based on its enabled flag alone, and the promoted app passed to it may be
    // null.
    if (config.ctaConfig.enabled) {
        CtaButton(
            config.ctaConfig,
            promotedApp,
            onClick = remember(model) { { model.onClickThrough(null, AdnClickElement.Cta, true) } },
        )
    }
    // The store overlay needs an enabled config and a promoted app, and it waits until loading has
    // finished.
    if (config.storeConfig.enabled && promotedApp != null && !uiState.isLoading) {
        StoreOverlay(
            config.storeConfig.delay,
            config.storeConfig.dismissable,
            remember(model) { { model.onClickThrough(null, AdnClickElement.StoreOverlay, true) } },
            null,
            null,
            null,
            promotedApp,
            config.ctaConfig,
        )
    }
    // The close lambda is also keyed on this config, so a new config recreates it. A go-to-store close
    // button leads to the store, and the scene closes once the player comes back.
    val effectiveCloseConfig = uiState.effectiveCloseConfig
    // The countdown comes from the model, while the close config comes from the UI state.
    CloseButton(
        closeCountdown = model.closeCountdown,
        effectiveCloseConfig = effectiveCloseConfig,
        onClick = remember(effectiveCloseConfig, model) {
            {
                // For example, a GoToStore config sends a GoToStore click-through instead of
                // closing.
                if (effectiveCloseConfig.type == CloseButtonType.GoToStore) {
                    model.onClickThrough(null, AdnClickElement.GoToStore, true)
                } else {
                    // Every other close button type closes the scene directly, passing false.
                    model.onClose(false)
                }
            }
        },
    )
}
