/*
 * Draws one HTML scene of a fullscreen ad from the scene view model's collected UI state. The web
 * view appears only when the HTML asset has a controller. A loading screen is drawn over it while
 * loading, and the scene controls go on top. The web view's display, dismiss, click and
 * interaction callbacks go to the model or its sceneController.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyrator.flightpilot.R
import io.adn.sdk.internal.ui.common.design.compose.AdHtmlWebView
import io.adn.sdk.internal.ui.common.design.compose.FullscreenAdLoadingScreen
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun FullscreenAdHtmlScreen(
    model: FullscreenHtmlSceneViewModel,
    modifier: Modifier = Modifier,
) {
    val state by model.uiState.collectAsState()

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The cast expects an HTML asset; any other asset type makes it throw.
        val asset = state.asset as AdAssetUiState.Html
        // With no controller, no web view is drawn, and only the loading screen and controls
        // appear.
        asset.controller?.let { controller ->
            AdHtmlWebView(
                controller = controller,
                redirectionStrategy = asset.config.redirectionStrategy,
                modifier = Modifier.fillMaxSize(),
                onDisplayed = { model.sceneController.onDisplayed() },
                onDismiss = { model.onClose(false) },
                onClickThrough = { position, element, hasUserClicked ->
                    model.onClickThrough(position, element ?: AdnClickElement.MainMedia, hasUserClicked)
                },
                onUserInteraction = { model.sceneController.trackUserInteraction(it.type) },
                onPlayableAnalyticsEvent = model::onJsEvent,
            )
        }

        // Drawn after the web view, so it covers it while loading.
        if (state.isLoading) {
            FullscreenAdLoadingScreen(
                promotedAppIcon = state.promotedApp?.let { it.filePath ?: it.iconUrl },
                loadingText = stringResource(R.string.adn__loading)
            )
        }

        // The last child of the Box, so the controls sit above both the web view and the loading
        // screen.
        FullscreenAdSceneControls(model, state)
    }
}
