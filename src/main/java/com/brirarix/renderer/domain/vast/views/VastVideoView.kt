package com.brirarix.renderer.domain.vast.views

import com.google.android.exoplayer2.Player

/**
 * The screen that plays a VAST video: shows the player, the time left and, once allowed, the skip
 * button.
 */
interface VastVideoView {
    fun prepare(player: Player, clickUrl: String?)
    fun updateProgress(remainingMs: Long)
    fun enableSkipButton()
    fun close()
}
