/*
 * Shows the store card only after a delay. A remembered flag starts false, a launched effect sets
 * it through delayBeforeVisible, and AnimatedVisibility then animates StoreOverlayContent in at
 * the chosen alignment and padding. The same flag goes to the content, so both share one
 * visibility state.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState
import io.adn.sdk.internal.ui.utils.UIConstants

/**
 * The promoted app's store card, shown [delayBeforeDisplay] seconds after the scene shows (at the bottom unless
 * an alignment is given); a dismissable one can be dragged away.
 */
@Composable
internal fun BoxScope.StoreOverlay(
    delayBeforeDisplay: Double,
    isDismissable: Boolean,
    onCtaClick: () -> Unit,
    onDismiss: (() -> Unit)?,
    alignment: Alignment?,
    padding: PaddingValues?,
    promotedApp: PromotedAppUiState,
    ctaConfig: AdCtaConfig,
) {
    // remember keeps the flag across recompositions, so a recomposition does not hide the card
    // again once it has been shown.
    val isVisible = remember { mutableStateOf(false) }
    // Keyed on Unit, the effect starts once each time the overlay enters composition, and a later
    // change of delayBeforeDisplay does not restart it.
    LaunchedEffect(Unit) { delayBeforeVisible(delayBeforeDisplay, isVisible) }
    // A null alignment or padding falls back to bottom-centre and STORE_PADDING.
    AnimatedVisibility(
        visible = isVisible.value,
        modifier = Modifier.align(alignment ?: Alignment.BottomCenter).padding(padding ?: UIConstants.STORE_PADDING),
    ) {
        // A null onDismiss becomes a no-op, and the icon uses filePath when set and iconUrl
        // otherwise.
        StoreOverlayContent(
            containerHeight = 68.dp,
            isDismissable = isDismissable,
            onDismiss = onDismiss ?: {},
            isVisible = isVisible,
            icon = promotedApp.filePath ?: promotedApp.iconUrl,
            ctaColor = Color(ctaConfig.color),
            ctaTextColor = Color(ctaConfig.textColor),
            onCtaClick = onCtaClick,
            name = promotedApp.name,
            description = promotedApp.description,
            ctaText = ctaConfig.text,
        )
    }
}
