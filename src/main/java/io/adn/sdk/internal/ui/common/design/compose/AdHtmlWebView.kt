package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl
import io.adn.sdk.publisher.AdnClickElement

/**
 * Shows the HTML ad that [controller] loaded (its web view's container) and hands the controller's events to
 * the scene: once the load succeeded (AdHtmlWebViewDisplayEffect) the web view's touches go to its gesture
 * handler, the page's MRAID commands and a playable's analytics events become controller events, and the ad counts
 * as displayed.
 */
@Composable
internal fun AdHtmlWebView(
    controller: MraidControllerImpl,
    redirectionStrategy: RedirectionStrategy,
    modifier: Modifier = Modifier,
    onDisplayed: () -> Unit,
    onDismiss: () -> Unit,
    onClickThrough: (clickPosition: ClickPosition?, clickElement: AdnClickElement?, hasUserClicked: Boolean) -> Unit,
    onUserInteraction: (interaction: MraidControllerEvent.UserInteraction) -> Unit,
    onPlayableAnalyticsEvent: (event: PlayableAnalyticsEvent, timestampMs: Long) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current.density
    LaunchedEffect(controller) {
        AdHtmlWebViewEventObserver(
            scope, controller, onDisplayed, onDismiss, onClickThrough, onUserInteraction, onPlayableAnalyticsEvent,
        )()
        AdHtmlWebViewDisplayEffect(controller, redirectionStrategy)()
    }
    controller.adContainer?.let { container ->
        AndroidView(
            factory = AdHtmlWebViewViewFactory(container, detachFromParent = true),
            modifier = modifier.onGloballyPositioned(AdHtmlWebViewLayoutObserver(controller, density)),
        )
    }
}
