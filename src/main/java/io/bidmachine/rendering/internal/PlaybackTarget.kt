package io.bidmachine.rendering.internal

/**
 * A named component whose playback the pause and play actions drive.
 */
internal interface PlaybackTarget {
    fun pause()

    fun play()
}
