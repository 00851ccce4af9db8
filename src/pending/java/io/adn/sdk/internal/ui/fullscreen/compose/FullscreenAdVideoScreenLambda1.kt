/*
 * Handles a mute toggle tap: it reports the flipped flag, rebuilds the shared mute state with a
 * new action, reports that state to a second callback, then runs an optional completion callback.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.runtime.MutableState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a

/** Alterna o mudo localmente e propaga o novo estado. */
internal class FullscreenAdVideoScreenLambda1(
    private val onMuteChanged: (Boolean) -> Unit,
    private val muted: Boolean,
    private val onMuteUiChanged: (a.a.c, a.a.c.a) -> Unit,
    private val onDone: Function0<Unit>?,
    private val muteState: MutableState<a.a.c>,
) : Function0<Unit> {
    override fun invoke() {
        onMuteChanged(!muted)
        val action = if (muted) {
            a.a.c.a.MUTE
        } else {
            a.a.c.a.UNMUTE
        }
        // Only the first constructor argument changes, while b and c are copied from the current
        // value; the callback below receives the opposite constant to the one stored here.
        muteState.value = a.a.c(action, muteState.value.b, muteState.value.c)
        onMuteUiChanged(
            muteState.value,
            if (muted) {
                a.a.c.a.UNMUTE
            } else {
                a.a.c.a.MUTE
            },
        )
        onDone?.invoke()
    }
}
