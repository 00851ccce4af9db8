/*
 * Plays a local video file in a VideoView and exposes it through AdVideoPlayer. The MediaPlayer
 * only becomes available once SimplifiedVideoViewPreparedListener stores it in player. Until then,
 * mute and play calls only record intent in mutedState and playWhenReady, which that listener
 * applies after preparation. While playing, a coroutine on the main thread reports position and
 * duration every 300 ms. Setup errors go to onError, while failures in later calls are swallowed
 * by runCatching.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView

import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import io.adn.sdk.publisher.AdnMediaScaleMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SimplifiedVideoView(
    context: Context,
    filePath: String,
    playbackPosition: Long,
    mutedState: Boolean,
    playWhenReady: Boolean,
    scaleMode: AdnMediaScaleMode,
    internal val onFirstFrameRendered: () -> Unit,
    private val onPlayerStateChanged: (state: VideoState) -> Unit,
    private val onProgressChanged: ((progress: PlaybackProgress) -> Unit)?,
    private val onError: (message: String) -> Unit
) : VideoView(context), AdVideoPlayer {

    /**
     * Shared with the prepared and info listeners so the scaling mode is set once per player;
     * release clears it so a later player is scaled again.
     */
    internal var isScalingApplied = false
    private var playbackProgressJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    override val playerView: View
        get() = this

    /**
     * Volume is 0 when muted and 1 otherwise; before preparation player is null, so only the field
     * changes until the prepared listener calls setMute.
     */
    internal var mutedState: Boolean = mutedState
        set(value) {
            field = value
            player?.setVolume(if (value) 0F else 1F, if (value) 0F else 1F)
        }

    /**
     * Read by the prepared listener to decide whether to start once prepared; play and pause keep
     * it in step with the requested state.
     */
    internal var playWhenReady: Boolean = playWhenReady

    internal var playbackPosition: Long = playbackPosition
    private val loopPlayback = true

    internal var player: MediaPlayer? = null

    init {
        runCatching {
            // Keep the ad video from taking audio focus away from other apps
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            setOnPreparedListener(
                SimplifiedVideoViewPreparedListener(
                    view = this,
                    scalingMode = when (scaleMode) {
                        AdnMediaScaleMode.Fit -> MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                        AdnMediaScaleMode.Zoom -> MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    },
                )
            )
            setVideoPath(filePath)
        }.onFailure { error ->
            onError("VideoError: ${error.message}")
        }
    }

    /**
     * Leaves the player alone if it is null or already playing, but still sets playWhenReady, so a
     * call before preparation starts playback later through the prepared listener.
     */
    override fun play() {
        runCatching {
            playWhenReady = true
            player?.takeIf { !it.isPlaying }?.let {
                it.start()
                onPlayerStateChanged(VideoState.Playing)
                // Cancels any earlier loop so only one progress job runs at a time.
                playbackProgressJob?.cancel()
                if (onProgressChanged != null) {
                    playbackProgressJob = scope.launch {
                        // Runs until pause or release cancels the job; delay is where cancellation
                        // takes effect.
                        while (true) {
                            val position = getPlaybackPosition()
                            // getPlaybackPosition returns 0 without a player, so this check keeps
                            // a released player from reporting position 0.
                            if (player != null) {
                                playbackPosition = position
                                onProgressChanged.invoke(PlaybackProgress(position, duration()))
                            }
                            delay(300)
                        }
                    }
                }
            }
        }
    }

    override fun pause() {
        runCatching {
            playWhenReady = false
            player?.takeIf { it.isPlaying }?.let {
                it.pause()
                // Saved so the Paused state and a later seek carry where playback stopped, for
                // example 4200 ms.
                playbackPosition = getPlaybackPosition()
                onPlayerStateChanged(VideoState.Paused(playbackPosition))
                playbackProgressJob?.cancel()
                playbackProgressJob = null
            }
        }
    }

    /**
     * Stops progress reporting before the player is released, so no tick reads a released player.
     */
    override fun release() {
        runCatching {
            playbackProgressJob?.cancel()
            playbackProgressJob = null
            stopPlayback()
            isScalingApplied = false
            player?.release()
            player = null
        }
    }

    /**
     * Milliseconds; 0 when no player is stored or the call throws, and getPlaybackPosition follows
     * the same rule.
     */
    fun duration(): Long {
        return runCatching { player?.duration?.toLong() ?: 0 }.getOrDefault(0)
    }

    fun getPlaybackPosition(): Long {
        return runCatching { player?.currentPosition?.toLong() ?: 0 }.getOrDefault(0)
    }

    override fun setMute(mutedState: Boolean) {
        runCatching {
            this.mutedState = mutedState
        }
    }

}
