package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.domain.model.VideoPreloadStrategy
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.HtmlContent

/** The scene's creative kind as analytics names it. */
internal fun creativeAnalyticsType(scene: FullscreenAdScene): String = when (scene) {
    is FullscreenAdScene.Image -> "image"
    is FullscreenAdScene.Video -> "video"
    is FullscreenAdScene.Html -> "html"
}

/** How the scene's asset is delivered, as analytics names it (as the native ad's "download"/"streaming"). */
internal fun deliveryAnalyticsMode(scene: FullscreenAdScene): String = when (scene) {
    is FullscreenAdScene.Image -> "download"
    is FullscreenAdScene.Video ->
        if (scene.preloadStrategy == VideoPreloadStrategy.Streaming) "streaming" else "download"
    is FullscreenAdScene.Html -> when (scene.content) {
        is HtmlContent.Downloadable -> "download"
        is HtmlContent.NonDownloadable -> "streaming"
        is HtmlContent.Embedded -> "embedded"
    }
}
