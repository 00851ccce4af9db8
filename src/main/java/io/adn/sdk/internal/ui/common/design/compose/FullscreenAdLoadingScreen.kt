/*
 * Fills the screen with the screen background colour and centres an optional 72dp icon above white
 * loading text in one column.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.adn.sdk.internal.ui.utils.UIConstants

/** The card over a scene while it loads: the promoted app's icon and the loading text. */
@Composable
internal fun FullscreenAdLoadingScreen(
    promotedAppIcon: String?,
    loadingText: String,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(UIConstants.SCREEN_BACKGROUND_COLOR),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null icon skips the image, so only the loading text is centred on the screen.
        promotedAppIcon?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(72.dp)) }
        // The text colour is fixed at white and does not come from any config or theme.
        Text(text = loadingText, color = Color.White)
    }
}
