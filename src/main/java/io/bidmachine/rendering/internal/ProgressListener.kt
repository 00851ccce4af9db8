package io.bidmachine.rendering.internal

/**
 * Receives the progress of the ad's playback.
 */
internal interface ProgressListener {
    fun onProgressUpdate(position: Long, elapsedTime: Long, percent: Float)
}
