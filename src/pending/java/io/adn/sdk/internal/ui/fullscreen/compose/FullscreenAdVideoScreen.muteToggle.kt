/*
 * The mute toggle of FullscreenAdVideoScreen.kt, waiting here until the player controls type it rewrites (the
 * Moloco SDK's com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c, not in the build) compiles; its
 * lines go back into FullscreenAdVideoScreen.kt then.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Player controls types of the Moloco SDK, which ships them under obfuscated names.
private typealias PlayerControlsState = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c
private typealias MuteMode = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c.a

@Composable
private fun muteToggleAction(
    onMuteToggled: (() -> Unit)?,
    isMuted: Boolean,
    onControlsChanged: (PlayerControlsState, MuteMode) -> Unit,
    onMuteChanged: (Boolean) -> Unit,
    playerControlsState: MutableState<PlayerControlsState>,
): () -> Unit {
    return {
        // isMuted is the value captured when the lambda was built, so with isMuted true, listeners
        // receive false.
        onMuteChanged(!isMuted)
        val muteMode: MuteMode = if (isMuted) MuteMode.MUTE else MuteMode.UNMUTE
        // Only the first component is replaced; b and c are copied from the current state so those
        // settings survive.
        playerControlsState.value = PlayerControlsState(
            muteMode,
            playerControlsState.value.b,
            playerControlsState.value.c,
        )
        onControlsChanged(
            playerControlsState.value,
            if (isMuted) MuteMode.UNMUTE else MuteMode.MUTE,
        )
        // Runs last, after the state and listeners are updated; a null callback is skipped.
        onMuteToggled?.invoke()
    }
}
