/*
 * Places a CtaButtonContent in the BoxScope corner taken from the CTA config. It converts the
 * config's colour integers to Compose colours and picks where the icon is loaded from.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState
import io.adn.sdk.internal.ui.utils.UIConstants

/** The call-to-action button in its configured corner, with the promoted app's icon when there is one. */
@Composable
internal fun BoxScope.CtaButton(
    config: AdCtaConfig,
    promotedApp: PromotedAppUiState?,
    onClick: () -> Unit,
) {
    // With visible fixed at true the button is always shown. The scope is needed because
    // CtaButtonContent's invoke is an extension on AnimatedVisibilityScope.
    AnimatedVisibility(
        visible = true,
        modifier = Modifier.align(config.position.toAlignment()).padding(UIConstants.TEXT_BUTTON_PADDING),
    ) {
        // with() puts the CtaButtonContent in receiver position so its member operator can run in
        // this scope. The icon uses the local filePath when set and iconUrl otherwise, and is null
        // when there is no promoted app.
        with(
            CtaButtonContent(
                cornerShape = RoundedCornerShape(12.dp),
                backgroundColor = UIConstants.CTA_BACKGROUND_COLOR,
                onClick = onClick,
                icon = promotedApp?.let { it.filePath ?: it.iconUrl },
                buttonColor = Color(config.color),
                textColor = Color(config.textColor),
                text = config.text,
                textSize = UIConstants.TEXT_BUTTON_TEXT_SIZE,
            )
        ) { invoke() }
    }
}
