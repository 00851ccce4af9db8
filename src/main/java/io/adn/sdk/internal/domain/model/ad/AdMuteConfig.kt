/*
 * Holds whether a mute control is shown, and its placement, size and colour.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal data class AdMuteConfig(
    val enabled: Boolean,
    val position: LayoutPosition,
    val size: Int,
    val color: Int,
)
