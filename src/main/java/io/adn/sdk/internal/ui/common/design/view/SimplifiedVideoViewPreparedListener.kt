/*
 * Finishes setting up the MediaPlayer once it is prepared. It applies the scaling mode and
 * attaches the info, error and completion listeners. It then hands the player to the view, seeks
 * to the saved position, reapplies mute, and starts playback if it was requested.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.media.MediaPlayer

internal class SimplifiedVideoViewPreparedListener(
    private val view: SimplifiedVideoView,
    private val scalingMode: Int
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(preparedPlayer: MediaPlayer) {

        if (!view.isScalingApplied) {
            runCatching {
                preparedPlayer.setVideoScalingMode(scalingMode)
                view.isScalingApplied = true
            }
        }

        preparedPlayer.apply {
            setOnInfoListener(
                SimplifiedVideoViewInfoListener(
                    view = view,
                    preparedPlayer = preparedPlayer,
                    scalingMode = scalingMode
                )
            )
            setOnErrorListener(SimplifiedVideoViewErrorListener())
            setOnCompletionListener { view.stopPlayback() }
        }

        // Must come before setMute and play, which reach the player only through view.player.
        view.player = preparedPlayer
        runCatching {
            view.playbackPosition = view.playbackPosition
            preparedPlayer.seekTo(view.playbackPosition.toInt())
        }

        view.setMute(view.mutedState)

        // play sees the player is not yet playing, so it starts it and begins progress reporting.
        if (view.playWhenReady) {
            view.play()
        }

    }

}
