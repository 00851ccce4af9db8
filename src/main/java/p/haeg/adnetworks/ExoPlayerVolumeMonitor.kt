/*
 * Mutes an ExoPlayer found inside an ad view object and reports to a MuteCallback whether its
 * volume was already zero, together with the player's duration. mute() finds the player through
 * the inherited load(). If the player is playing, the result is reported at once. Otherwise a
 * Player.Listener is added to the player and the report waits for STATE_READY. The exoPlayer and
 * playerListener fields hold that pending registration, and both release paths detach the listener
 * and clear the fields.
 */
package p.haeg.adnetworks

import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoPlayerImpl

class ExoPlayerVolumeMonitor(playerParams: PlayerParams) :
    PlayerLoader(playerParams), PlayerMuter {

    private var exoPlayer: ExoPlayer? = null
    /**
     * Non-null only while mute() waits for the player to become ready.
     */
    private var playerListener: Player.Listener? = null
    init {
        initPlayer()
    }
    override fun release() {
        cancel()
        // Errors from removal are swallowed so the fields below are always cleared.
        try {
            playerListener?.let {
                (exoPlayer as? ExoPlayerImpl)?.removeListener(it)
            }
        } catch (_: Throwable) {

        }
        exoPlayer = null
        playerListener = null
    }

    @OptIn(UnstableApi::class)
    override fun mute(adViewObject: Any?, callbackPlayback: MuteCallback) {
        // A null ad view returns without ever calling the callback, as do the failed checks below.
        if (adViewObject == null) return
        if (ClassAvailability.isAvailable("androidx.media3.exoplayer.ExoPlayer")) {
            load(ExoPlayer::class.java, adViewObject) { foundClass ->
                val exoPlayer = foundClass as? ExoPlayer ?: return@load

                val callback = callbackPlayback
                // Captured before any waiting: Muted if the volume was already 0, otherwise
                // UnMuted after the volume has been set to 0.
                val initialState = muteAndGetState(exoPlayer)


                if (exoPlayer.isPlaying) {
                    // return current state
                    notifyState(exoPlayer, callback, initialState)
                } else {
                    // Returning here leaves the player muted but the callback is never called.
                    if (!ClassAvailability.isAvailable("androidx.media3.common.Player")) return@load
                    try {
                        // Stored so release() can detach the listener later.
                        this@ExoPlayerVolumeMonitor.exoPlayer = exoPlayer
                        // Every method is an empty override except onPlaybackStateChanged, so only
                        // the ready transition has an effect.
                        playerListener = object : Player.Listener {
                            override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
                            override fun onAudioSessionIdChanged(audioSessionId: Int) {}
                            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
                            override fun onCues(cues: List<Cue>) {}
                            override fun onCues(cueGroup: CueGroup) {}
                            override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
                            override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
                            override fun onEvents(player: Player, events: Player.Events) {}
                            override fun onIsLoadingChanged(isLoading: Boolean) {}
                            override fun onIsPlayingChanged(isPlaying: Boolean) {}
                            override fun onLoadingChanged(isLoading: Boolean) {}
                            override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
                            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
                            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
                            override fun onMetadata(metadata: Metadata) {}
                            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
                            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
                            override fun onPlaybackStateChanged(state: Int) {
                                if (state == Player.STATE_READY) {
                                    // Reports initialState from mute time, not the volume at this
                                    // moment; notifyState's release then detaches this listener,
                                    // so later READY transitions do not report again.
                                    notifyState(exoPlayer, callback, initialState)
                                }
                            }
                            override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
                            override fun onPlayerError(error: PlaybackException) {}
                            override fun onPlayerErrorChanged(error: PlaybackException?) {}
                            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
                            override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
                            override fun onPositionDiscontinuity(reason: Int) {}
                            override fun onPositionDiscontinuity(
                                oldPosition: Player.PositionInfo,
                                newPosition: Player.PositionInfo,
                                reason: Int
                            ) {}
                            override fun onRenderedFirstFrame() {}
                            override fun onRepeatModeChanged(repeatMode: Int) {}
                            override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
                            override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
                            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
                            override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
                            override fun onSurfaceSizeChanged(width: Int, height: Int) {}
                            override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
                            override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
                            override fun onTracksChanged(tracks: Tracks) {}
                            override fun onVideoSizeChanged(videoSize: VideoSize) {}
                            override fun onVolumeChanged(volume: Float) {}
                        }
                        // The listener is added straight to the implementation's listeners
                        // collection, so the player must be an ExoPlayerImpl here.
                        playerListener?.let {
                            (exoPlayer as ExoPlayerImpl).listeners.add(it)
                        }
                    } catch (e: Exception) {
                        // On failure the error is logged and the callback is not called.
                        ErrorLogger.log(e)
                    }
                }
            }
        }
    }

    /** Reports the state the player had before mute() muted it; the player is muted again here. */
    private fun notifyState(adView: ExoPlayer, callback: MuteCallback, state: PlaybackVolumeState) {
        // Mutes again in case the volume changed while waiting; the returned state is discarded in
        // favour of the one passed in.
        muteAndGetState(adView)
        val player = adView as ExoPlayerImpl
        // Duration comes from the player and is C.TIME_UNSET when it is not yet known.
        release(callback, state, player.duration)
    }

    @OptIn(UnstableApi::class)
    private fun muteAndGetState(adView: ExoPlayer): PlaybackVolumeState {
        val instance = adView as ExoPlayerImpl
        // Checks that the call is on the player's application thread before the volume is read or
        // changed.
        instance.verifyApplicationThread()
        var volumeState: PlaybackVolumeState
        // Exact comparison: a volume of 0.01f counts as UnMuted and is set to 0.
        if (instance.volume == 0f) {
            volumeState = PlaybackVolumeState.Muted
        } else {
            instance.setVolume(0f)
            volumeState = PlaybackVolumeState.UnMuted
        }
        return volumeState
    }

    @OptIn(UnstableApi::class)
    private fun release(callback: MuteCallback, state: PlaybackVolumeState, duration: Long) {
        try {
            playerListener?.let {
                (exoPlayer as? ExoPlayerImpl)?.removeListener(it)
            }
        } catch (_: Throwable) {

        }
        exoPlayer = null
        playerListener = null
        // The second PlaybackResult argument is always true on this path.
        callback.onResult(
            PlaybackResult(state, true, duration)
        )

    }

    companion object
}
