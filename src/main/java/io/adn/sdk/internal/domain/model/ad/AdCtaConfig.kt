/*
 * Holds the settings for drawing a call-to-action button: whether it shows, its label, colours,
 * placement and size.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal data class AdCtaConfig(
    val enabled: Boolean,
    val text: String,
    val textColor: Int,
    val position: LayoutPosition,
    val size: Int,
    val color: Int,
)
