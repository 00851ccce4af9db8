/*
 * Renders a call-to-action row as an extension on AnimatedVisibilityScope, so it can be called
 * inside an AnimatedVisibility block. The row holds an optional remote icon loaded with Coil and a
 * filled button with one line of text. The row and the button both fire the same click callback.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

internal class CtaButtonContent(
    private val cornerShape: RoundedCornerShape,
    private val backgroundColor: Color,
    private val onClick: () -> Unit,
    private val icon: String?,
    private val buttonColor: Color,
    private val textColor: Color,
    private val text: String,
    private val textSize: TextUnit,
) {
    /**
     * Because invoke is an operator with a scope receiver, callers write content() inside the
     * animated block. The scope itself is not used in the body.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Clipping comes before the background, so the 80% alpha fill follows the rounded corners.
        // Padding comes before clickable, so the row's click area lies inside the 8 dp inset. The
        // 59 dp height equals the 43 dp icon or button plus 8 dp of padding above and below.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .height(59.dp)
                .clip(cornerShape)
                .background(backgroundColor.copy(alpha = 0.8f), shape = RectangleShape)
                .padding(8.dp)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
        ) {
            // When icon is null, both the image and its 16 dp spacer are skipped, and the button
            // sits at the row's start.
            icon?.let {
                AsyncImage(
                    model = icon,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(43.dp)
                        .clip(RoundedCornerShape(8.dp)),
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The button calls the same onClick as the row, so both surfaces trigger one action.
            // It keeps a minimum width of 87 dp for short labels.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .widthIn(min = 87.dp)
                    .height(43.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonColor,
                    contentColor = textColor,
                )
            ) {
                // The label is limited to one line, so longer text does not grow the 43 dp button.
                Text(
                    text = text,
                    color = textColor,
                    fontSize = textSize,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                )
            }
        }
    }
}
