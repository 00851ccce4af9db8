/*
 * Stores the received value in the Compose state, then calls onChange with it and with MUTE or
 * UNMUTE as chosen by muted.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import androidx.compose.runtime.MutableState

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c.a

class MuteToggleLambda(private val onChange: (c, a) -> Unit, private val muted: Boolean, private val state: MutableState<c>) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        state.value = p1 as c
        onChange(state.value, if (muted) a.MUTE else a.UNMUTE)
    }
}
