/*
 * Draws a floating bubble for the promoted app at the point where the media was tapped, over a
 * full-screen layer that catches every other tap. The bubble's template decides its shape and
 * whether the app's description line appears. Its colours all come from AdBubbleConfig, with the
 * CTA text passed in.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import io.adn.sdk.internal.domain.model.ad.AdBubbleConfig
import io.adn.sdk.internal.domain.model.ui.BubbleTemplate
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState
import io.adn.sdk.internal.ui.utils.ClickPositionPlacement

/**
 * The promoted app's bubble where the player tapped the media: the app's name (and, as a card, its
 * description) with the CTA. A tap on the bubble goes to the app; a tap anywhere else dismisses it.
 */
@Composable
internal fun BubbleOverlay(
    position: ClickPosition,
    app: PromotedAppUiState,
    config: AdBubbleConfig,
    ctaText: String,
    onClick: () -> Unit,
    onClose: () -> Unit,
) {
    // The full-size Box takes any tap that no child uses and calls onClose. The Row below has its
    // own clickable, which consumes taps on the bubble, so those never reach onClose.
    Box(modifier = Modifier.fillMaxSize().clickable(onClick = onClose)) {
        // Modifier order matters here. The layout step places the bubble at the tap position
        // first. The clip comes before background so the colour fills only the shape, and before
        // clickable so the ripple stays inside it. Padding comes last so the content sits inside
        // the coloured area. A Pill uses 50 percent corners, which makes its ends fully round.
        Row(
            modifier = Modifier
                .layout(ClickPositionPlacement(16.dp, 16.dp, position)::invoke)
                .clip(if (config.template == BubbleTemplate.Pill) RoundedCornerShape(50) else BubbleShape(12f, 8f))
                .background(Color(config.color))
                .clickable(onClick = onClick)
                .padding(8.dp),
        ) {
            // If the app has no name, the config's own text is shown instead. It is limited to one
            // line.
            Text(text = app.name ?: config.text, color = Color(config.textColor), maxLines = 1)
            if (config.template == BubbleTemplate.Card) {
                // Only the Card template adds the description line. A null description shows as an
                // empty line.
                Text(text = app.description ?: "", color = Color(config.textColor), maxLines = 1)
            }
            // The CTA calls the same onClick as the bubble, so both lead to the app.
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(config.ctaColor),
                    contentColor = Color(config.ctaTextColor),
                ),
            ) { Text(text = ctaText) }
        }
    }
}
