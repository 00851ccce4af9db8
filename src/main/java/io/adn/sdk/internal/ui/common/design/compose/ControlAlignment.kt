/*
 * Maps each LayoutPosition corner to a Compose Alignment. Left and Right become Start and End, so
 * they swap sides under a right-to-left layout.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.ui.Alignment
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

/** The screen corner a scene control sits in. */
internal fun LayoutPosition.toAlignment(): Alignment = when (this) {
    LayoutPosition.TopLeft -> Alignment.TopStart
    LayoutPosition.TopRight -> Alignment.TopEnd
    LayoutPosition.BottomLeft -> Alignment.BottomStart
    LayoutPosition.BottomRight -> Alignment.BottomEnd
}
