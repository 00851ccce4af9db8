/*
 * Handles MediaPlayer info events. On the first rendered video frame, it applies the scaling mode
 * if the prepared listener has not already done so, then calls onFirstFrameRendered. That event
 * returns true as handled, and all others return false.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.media.MediaPlayer

internal class SimplifiedVideoViewInfoListener(
    private val view: SimplifiedVideoView,
    private val preparedPlayer: MediaPlayer,
    private val scalingMode: Int
) : MediaPlayer.OnInfoListener {

    override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        return if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (!view.isScalingApplied)
                runCatching {
                    preparedPlayer.setVideoScalingMode(scalingMode)
                    view.isScalingApplied = true
                }
            view.onFirstFrameRendered()
            true
        } else {
            false
        }
    }

}
