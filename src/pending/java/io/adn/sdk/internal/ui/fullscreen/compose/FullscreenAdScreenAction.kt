/*
 * Turns one parameterless callback class into several root-scene actions, with the integer given
 * at construction picking which view model method each invocation calls.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneViewModel
import io.adn.sdk.publisher.AdnClickElement

/** Encaminha cliques da cena raiz para o ViewModel. */
internal class FullscreenAdScreenAction(
    private val model: FullscreenSceneViewModel,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Ids 0 to 6 map to fixed actions, and every other value, such as 7 or -1, falls to
        // onAppBackground; each click-through passes null coordinates and true.
        when (classId) {
            0 -> model.onAppForeground()
            1 -> model.onClickThrough(null, AdnClickElement.BubbleOverlay, true)
            2 -> model.hideBubbleOverlay()
            3 -> model.onPrivacyPolicyClicked()
            4 -> model.onClickThrough(null, AdnClickElement.Cta, true)
            5 -> model.onClickThrough(null, AdnClickElement.StoreOverlay, true)
            6 -> model.onClickThrough(null, AdnClickElement.Close, true)
            else -> model.onAppBackground()
        }
    }
}
