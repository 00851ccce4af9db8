/*
 * Draws a clickable "i" text in the BoxScope corner given by the privacy config, coloured and
 * sized from it.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.adn.sdk.internal.domain.model.ad.AdPrivacyConfig
import io.adn.sdk.internal.ui.utils.UIConstants

/** The privacy ("i") control in its configured corner; a tap opens the privacy policy. */
@Composable
internal fun BoxScope.PrivacyButton(
    config: AdPrivacyConfig,
    onClick: () -> Unit,
) {
    // Padding comes before size and clickable, so the padding ring lies outside the tap target,
    // and config.size, read as dp, sets the clickable square.
    Text(
        text = "i",
        color = Color(config.color),
        modifier = Modifier
            .align(config.position.toAlignment())
            .padding(UIConstants.ICON_BUTTON_PADDING)
            .size(config.size.dp)
            .clickable(onClick = onClick),
    )
}
