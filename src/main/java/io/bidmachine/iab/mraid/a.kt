/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into the class io.bidmachine.iab.mraid.a: here
 * the SDK's view model module, one a process in the SDK's components, and its fullscreen scene controller
 * factory. Only the members its callers use.
 */
package io.bidmachine.iab.mraid

import io.adn.sdk.internal.data.repository.SceneCloseMetricsCollector
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.analytics.creativeAnalyticsType
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneController
import io.bidmachine.b
import kotlinx.coroutines.flow.MutableStateFlow

internal class a {
    companion object {
        /** A scene's controller, its assets prepared by [sceneLoader], its close metrics collected afresh. */
        fun createSceneController(
            scene: FullscreenAdScene,
            sceneLoader: b.b.a,
            diagnosticReporter: DiagnosticReporter,
            sceneState: MutableStateFlow<FullscreenAdSceneUiState>,
        ): FullscreenSceneController {
            val isEndCard = when (scene) {
                is FullscreenAdScene.Html -> scene.isEndCard
                is FullscreenAdScene.Image -> scene.isEndCard
                is FullscreenAdScene.Video -> scene.isEndCard
            }
            return FullscreenSceneController(
                scene,
                sceneLoader,
                diagnosticReporter,
                sceneState,
                SceneCloseMetricsCollector(
                    scene.id,
                    if (isEndCard) "endcard" else creativeAnalyticsType(scene),
                    scene.config.closeConfig.delay,
                ),
            )
        }
    }
}
