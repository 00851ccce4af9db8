/*
 * Forwards each change of the player's playing flag to the video scene view model, which receives
 * the boolean unchanged.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.runtime.MutableState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel

/** Encaminha o estado de reprodução ao ViewModel. */
internal class PlayerStateListener(
    private val model: FullscreenVideoSceneViewModel,
    private val muteState: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(isPlaying: Boolean) {
        model.onPlayerStateChanged(isPlaying)
    }
}
