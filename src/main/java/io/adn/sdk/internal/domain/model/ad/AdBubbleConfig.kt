/*
 * Bubble overlay settings: Int colors for the bubble, its text, its call-to-action and that text,
 * plus an enable flag, template, animation and label.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.BubbleAnimation
import io.adn.sdk.internal.domain.model.ui.BubbleTemplate

internal data class AdBubbleConfig(
    val color: Int,
    val textColor: Int,
    val ctaColor: Int,
    val ctaTextColor: Int,
    val enabled: Boolean,
    val template: BubbleTemplate,
    val animation: BubbleAnimation,
    val text: String,
)
