package io.adn.sdk.publisher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

@Composable
fun AdnNativeAdContainer(
    ad: AdnNativeAd,
    content: @Composable AdnNativeAdScope.() -> Unit,
) {
    // Nothing is rendered until the ad has rendering info.
    val renderingInfo = ad.renderingInfoFlow.collectAsState().value ?: return
    // Keyed by ad.uuid, so the handler is registered through prepareForInteraction again only for
    // a new ad.
    val interactionHandler = remember(ad.uuid) {
        AdnNativeInteractionHandler().also(ad::prepareForInteraction)
    }
    // Rebuilt for new rendering info but keeps the same handler.
    val scope = remember(renderingInfo.uuid) {
        AdnNativeAdScope(renderingInfo, interactionHandler)
    }
    scope.content()
}
