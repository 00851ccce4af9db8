/*
 * Close button settings held as immutable values: type, delay, clickable ratio, label text,
 * position, size and color.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal data class AdCloseConfig(
    val type: CloseButtonType,
    val delay: Int,
    val clickableRatio: Float,
    val text: String,
    val position: LayoutPosition,
    val size: Int,
    val color: Int,
)
