/*
 * Stores the arguments of one StoreOverlay call as properties and exposes them as a composable
 * function object. Invoking it calls the StoreOverlay overload that takes a PromotedAppUiState and
 * an AdCtaConfig, passing the same values in the same order.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState

internal class StoreOverlayRecomposeLambda(
    val delayBeforeDisplay: Double,
    val isDismissable: Boolean,
    val onDismiss: () -> Unit,
    val onCtaClick: () -> Unit,
    val alignment: BiasAlignment,
    val padding: PaddingValues,
    val state: PromotedAppUiState?,
    val config: AdCtaConfig,
) : @Composable () -> Unit {
    /**
     * Each invocation reads the stored properties again, so every recomposition renders with the
     * values given at construction.
     */
    @androidx.compose.runtime.Composable override fun invoke() {
        io.adn.sdk.internal.ui.common.design.compose.StoreOverlay(
            delayBeforeDisplay,
            isDismissable,
            onDismiss,
            onCtaClick,
            alignment,
            padding,
            state,
            config,
        )
    }
}
