package io.adn.sdk.internal.ui.fullscreen.viewmodel

import com.google.android.gms.internal.ads.zzbtp
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.publisher.AdnClickElement

/**
 * Contract for a single fullscreen scene; destroy comes from Destroyable.
 */
internal interface FullscreenSceneViewModel : Destroyable {
    fun hideAdControls()

    fun hideBubbleOverlay()

    suspend fun loadScene(activity: FullscreenAdActivity)

    fun onAppBackground()

    fun onAppForeground()

    fun onClickThrough(clickPosition: ClickPosition?, element: AdnClickElement, hasUserClicked: Boolean)

    fun onClose(isAutoClosed: Boolean)

    fun onPeerSceneClicked()

    fun onPrivacyPolicyClicked()

    fun onSceneSkipped()

    fun onShow()

    /**
     * Scene events are reported to the owning FullscreenAdViewModel.
     */
    fun setListener(listener: FullscreenAdViewModel)

    /**
     * Each getter reads current state; callers should not assume the value is cached.
     */
    val closeCountdown: zzbtp

    val scene: FullscreenAdScene

    val sceneCloseMetrics: SceneCloseMetrics

    fun renderingState(): RenderingState
}
