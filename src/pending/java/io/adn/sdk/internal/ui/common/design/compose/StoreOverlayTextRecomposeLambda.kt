/*
 * Stores the arguments of the text-based StoreOverlay overload as properties and exposes them as a
 * composable function object. That overload takes the icon, name, description, CTA text and colors
 * directly instead of a UI state and config.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.graphics.Color

internal class StoreOverlayTextRecomposeLambda(
    val delayBeforeDisplay: Double,
    val isDismissable: Boolean,
    val onDismiss: () -> Unit,
    val onCtaClick: () -> Unit,
    val alignment: BiasAlignment,
    val padding: PaddingValues,
    val icon: String?,
    val name: String?,
    val description: String?,
    val ctaText: String,
    val ctaColor: Color,
    val ctaTextColor: Color,
) : @Composable () -> Unit {
    /**
     * All twelve properties are forwarded by position. Swapping values of the same type, such as
     * the two colors or the string fields, would still compile but render wrongly.
     */
    @androidx.compose.runtime.Composable override fun invoke() {
        io.adn.sdk.internal.ui.common.design.compose.StoreOverlay(
            delayBeforeDisplay,
            isDismissable,
            onDismiss,
            onCtaClick,
            alignment,
            padding,
            icon,
            name,
            description,
            ctaText,
            ctaColor,
            ctaTextColor,
        )
    }
}
