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
    // Keyed by the rendering info, so the ad is prepared for interaction again once its loaded assets
    // replace the metadata renderer (a handler prepared before that gets no callbacks from the ad).
    val interactionHandler = remember(renderingInfo.uuid) {
        AdnNativeInteractionHandler().also(ad::prepareForInteraction)
    }
    // Rebuilt for new rendering info, with that rendering info's handler.
    val scope = remember(renderingInfo.uuid) {
        AdnNativeAdScope(renderingInfo, interactionHandler)
    }
    scope.content()
}
