/*
 * Holds whether a progress indicator is shown, with its placement and colour.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal data class AdProgressConfig(
    val enabled: Boolean,
    val position: LayoutPosition,
    val color: Int,
)
