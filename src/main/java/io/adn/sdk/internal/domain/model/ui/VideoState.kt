package io.adn.sdk.internal.domain.model.ui

/**
 * State of the video player as reported to its view.
 */
sealed class VideoState {
    data object Playing : VideoState()

    /*
     * Paused variant of VideoState that carries the position in milliseconds and equals another
     * Paused only at the same position.
     */
    data class Paused(val positionMs: Long) : VideoState()

    data object Finished : VideoState()
}
