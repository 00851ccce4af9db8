package io.adn.sdk.internal.domain.repository

import android.view.View

/**
 * A video player of an ad: its view, playback control and mute.
 */
interface AdVideoPlayer {
    val playerView: View

    fun play()

    fun pause()

    fun release()

    fun setMute(mutedState: Boolean)
}
