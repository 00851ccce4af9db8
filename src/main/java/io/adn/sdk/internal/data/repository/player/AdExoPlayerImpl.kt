/*
 * Wraps an ExoPlayer instance built in the constructor and turns its callbacks into the ad-level
 * callbacks held in config. One listener object receives every player event. It passes state and
 * loading changes to the optional buffering tracker, starts and stops a coroutine that polls
 * position while playing, and reports errors. It reports the first frame and the end of playback
 * at most once each. Play, pause, mute and the view act on exoPlayer only when it is non-null, so
 * they do nothing if construction failed or after release. Release cancels the polling job and
 * detaches the listener before freeing the player.
 */
package io.adn.sdk.internal.data.repository.player

import android.view.LayoutInflater
import android.view.View
import androidx.emoji2.text.MetadataRepo
import com.android.billingclient.api.zzdn
import com.cyrator.flightpilot.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import io.adn.sdk.publisher.AdnMediaScaleMode
import io.bidmachine.k
import io.bidmachine.l
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AdExoPlayerImpl(
    private val config: AdVideoPlayerConfig,
    playerFactory: MetadataRepo,
    private val playerViewFactory: k.c,
    private val progressTracker: l,
    private val bufferingTracker: zzdn?
) : AdVideoPlayer {

    /**
     * Last playback state seen by the listener, null until the first state change;
     * onIsPlayingChanged reads it to tell a pause from a finish.
     */
    private var playerState: Int? = null
    /**
     * Stays null if player creation throws in init, and is set back to null by release; every
     * caller checks it before use.
     */
    internal var exoPlayer: ExoPlayerImpl? = null

    private val exoPlayerListener = object : Player.Listener {
        // These two latches are never reset, so each event fires once per player even when the
        // media loops.
        private var firstFrameEventTriggered = false
        private var playbackEndEventTriggered = false

        override fun onRenderedFirstFrame() {
            if (!firstFrameEventTriggered) {
                firstFrameEventTriggered = true
                config.onFirstFrameRendered()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Captured before it is overwritten so the buffering tracker can compare the old state
            // with the new one.
            val previousPlaybackState = playerState
            playerState = playbackState

            bufferingTracker?.let { tracker ->
                exoPlayer?.let {
                    tracker.refreshBuffering(
                        player = it,
                        playerState = playbackState,
                        previousPlayerState = previousPlaybackState
                    )
                }
            }

            when (playbackState) {
                Player.STATE_ENDED -> handlePlaybackEnded()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val player = exoPlayer ?: return
            // A stop in any state other than ENDED counts as a pause at the current position, so
            // stopping at 4200 ms yields Paused(4200); a stop after ENDED is reported as Finished.
            val newState = when {
                isPlaying -> VideoState.Playing
                playerState != Player.STATE_ENDED -> VideoState.Paused(player.currentPosition)
                else -> VideoState.Finished
            }
            config.onPlayerStateChanged(newState)

            if (isPlaying) {
                (progressTracker.a_4 as Job?)?.cancel(null)
                progressTracker.a_4 = null
                @Suppress("UNCHECKED_CAST")
                val eventTracker = progressTracker.eventTracker as ((PlaybackProgress) -> Unit)?
                if (eventTracker != null) {
                    // The job is launched in the tracker's scope and stored back on the tracker,
                    // so both the stop branch and release can cancel it.
                    progressTracker.a_4 = (progressTracker.trackEventInfoHolders as CoroutineScope).launch {
                        // Report the playback position every 300 ms until the job is cancelled
                        while (true) {
                            delay(300L)
                            eventTracker(
                                PlaybackProgress(
                                    player.currentPosition,
                                    player.duration
                                )
                            )
                        }
                    }
                }
            } else {
                (progressTracker.a_4 as Job?)?.cancel(null)
                progressTracker.a_4 = null
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The message joins ExoPlayer's symbolic name for the error code with the exception
            // text.
            config.onError(
                "VideoError: ${PlaybackException.getErrorCodeName(error.errorCode)} - ${error.message}"
            )
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // A repeat transition marks the end of one pass through the media, so it reports
            // completion the same way STATE_ENDED does, and the latch stops later repeats from
            // reporting again.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                handlePlaybackEnded()
            }
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            // Loading changes also refresh buffering, passing the player's current state and the
            // loading flag but no previous state.
            bufferingTracker?.let { tracker ->
                exoPlayer?.let {
                    tracker.refreshBuffering(
                        player = it,
                        playerState = it.playbackState,
                        isLoading = isLoading,
                    )
                }
            }
        }

        private fun handlePlaybackEnded() {
            // The latch is set only when a player exists, so a call after release does not use it
            // up.
            if (playbackEndEventTriggered) return
            exoPlayer?.let { player ->
                playbackEndEventTriggered = true
                // Progress is sent as duration over duration so the final report lands exactly at
                // the end; a 15000 ms clip reports PlaybackProgress(15000, 15000) whatever the
                // last poll showed.
                val contentDuration = player.duration
                @Suppress("UNCHECKED_CAST")
                val eventTracker = progressTracker.eventTracker as ((PlaybackProgress) -> Unit)?
                eventTracker?.invoke(
                    PlaybackProgress(
                        contentDuration,
                        contentDuration
                    )
                )
                config.onPlayerStateChanged(VideoState.Finished)
            }
        }
    }

    init {
        // Any Throwable from player creation is sent to onError with an InitializationError prefix
        // and leaves exoPlayer null.
        try {
            exoPlayer = playerFactory.createPlayer(
                config.source,
                config.initialPlaybackPosition,
                config.loopPlayback,
                config.initialPlaybackState,
            ).apply {
                addListener(exoPlayerListener)
                // There are only two volume levels, silent or full.
                volume = if (config.initialMuteState) 0f else 1f
            }
        } catch (e: Throwable) {
            config.onError("InitializationError: ${e.message}")
        }
    }

    /**
     * Each read builds a new view bound to the same player. With the texture-surface option it
     * inflates a layout; otherwise it builds the view directly. Controls are hidden, and the scale
     * mode maps Fit and Zoom to the frame's resize modes.
     */
    override val playerView: View get() {
        val context = playerViewFactory.a
        val view = if (config.useTextureSurface) {
            LayoutInflater.from(context).inflate(R.layout.adn__view_video, null) as StyledPlayerView
        } else {
            StyledPlayerView(context, null)
        }
        view.useController = false
        view.player = exoPlayer
        view.resizeMode = when (config.scaleMode) {
            AdnMediaScaleMode.Fit -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            AdnMediaScaleMode.Zoom -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        return view
    }

    override fun setMute(isMuted: Boolean) {
        exoPlayer?.volume = if (isMuted) 0f else 1f
    }

    override fun play() {
        exoPlayer?.playWhenReady = true
    }

    override fun pause() {
        exoPlayer?.apply {
            // Clearing playWhenReady stops playback; the explicit pause call runs only while the
            // player is actively playing.
            playWhenReady = false
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun release() {
        // Playback stops first, then polling is cancelled so no coroutine reads a released player,
        // then the listener is detached and the player released. runCatching swallows any
        // exception, so release never throws.
        runCatching {
            exoPlayer?.apply {
                playWhenReady = false
                if (isPlaying) {
                    pause()
                }
            }
            (progressTracker.a_4 as Job?)?.cancel(null)
            progressTracker.a_4 = null
            exoPlayer?.removeListener(exoPlayerListener)
            exoPlayer?.release()
            exoPlayer = null
        }
    }
}
