/*
 * Draws a fixed-height, rounded, translucent grey card with an app icon, a one-line name and a
 * one-line description on the left, and a call-to-action button on the right. When the card is
 * dismissable, it gains the drag-to-dismiss gesture. A drag past half its height first sets the
 * shared visibility flag to false and then calls the caller's dismiss callback. The CTA button
 * only forwards clicks to the supplied handler.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.adn.sdk.internal.ui.utils.UIConstants

@Composable
internal fun AnimatedVisibilityScope.StoreOverlayContent(
    containerHeight: Dp,
    isDismissable: Boolean,
    onDismiss: () -> Unit,
    isVisible: MutableState<Boolean>,
    icon: String?,
    ctaColor: Color,
    ctaTextColor: Color,
    onCtaClick: () -> Unit,
    name: String?,
    description: String?,
    ctaText: String,
) {
    // The drag modifier comes before clip and background, so the offset moves the whole clipped
    // grey card, not only its contents.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(containerHeight)
            .then(
                if (isDismissable) {
                    // The callback is rebuilt only when onDismiss changes, so a recomposition with
                    // the same handler keeps the same instance.
                    val dismissCallback = remember(onDismiss) {
                        {
                            // Visibility is cleared before the external callback runs, so the card
                            // is marked hidden even if onDismiss does nothing more.
                            isVisible.value = false
                            onDismiss()
                        }
                    }
                    // A 0.5 fraction means a 120 dp card must be dragged more than 60 dp down
                    // before release to dismiss it.
                    Modifier.dragDismissable(0.5f, dismissCallback, containerHeight)
                } else {
                    // An empty Modifier adds nothing, so a non-dismissable card has no gesture
                    // handling or offset.
                    Modifier
                }
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.LightGray.copy(alpha = 0.9f), RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // App icon
            coil.compose.AsyncImage(
                model = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
            Spacer(Modifier.width(8.dp))
            // The weight lets the text column take the width left between the icon and the button.
            // A long name or description is then cut with an ellipsis instead of pushing the
            // button off. A null name or description shows as empty text.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // App name
                Text(
                    text = name ?: "",
                    color = Color.Black,
                    fontSize = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = description ?: "",
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(Modifier.width(8.dp))
            Button(
                onClick = onCtaClick,
                shape = RoundedCornerShape(17.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ctaColor,
                    contentColor = ctaTextColor
                )
            ) {
                // The explicit Text color takes precedence over the button's contentColor, and
                // both use the same CTA text color.
                Text(
                    text = ctaText,
                    color = ctaTextColor,
                    fontSize = UIConstants.TEXT_BUTTON_TEXT_SIZE
                )
            }
        }
    }
}
