/*
 * Builds ExoPlayer listeners that turn a player's state changes into one plain callback. The
 * factory method returns an anonymous Player.Listener with a single active handler. That handler
 * checks each reported playback state and invokes the caller's lambda on STATE_READY, while every
 * other overridden event is dropped. The listener keeps no state of its own, so the caller decides
 * how many times the lambda may fire.
 */
package p.haeg.adnetworks

import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize

/**
 * Stateless singleton. createReadyListener builds a new listener on each call, so two callers
 * never share one instance.
 */
internal object PlayerListenerFactory {
    /**
     * Creates a [Player.Listener] that calls [onReady] when the playback state becomes
     * [Player.STATE_READY]. All other callbacks do nothing.
     */
    fun createReadyListener(onReady: () -> Unit): Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            runSafely {
                // This fires on every transition into READY, not only the first. A sequence of
                // BUFFERING, READY, BUFFERING, READY invokes onReady twice, so a caller that needs
                // a single notification must remove the listener or guard itself.
                if (playbackState == Player.STATE_READY) {
                    onReady()
                }
            }
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

        override fun onTracksChanged(tracks: Tracks) {}

        override fun onIsLoadingChanged(isLoading: Boolean) {}

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

        override fun onIsPlayingChanged(isPlaying: Boolean) {}

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        // Errors are ignored here. If playback fails before reaching READY, onReady is never
        // invoked and nothing reports the failure to the caller.
        override fun onPlayerError(error: PlaybackException) {}

        override fun onPlayerErrorChanged(error: PlaybackException?) {}

        override fun onPositionDiscontinuity(reason: Int) {}

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onSeekProcessed() {}

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

        override fun onSurfaceSizeChanged(width: Int, height: Int) {}

        override fun onRenderedFirstFrame() {}

        override fun onCues(cues: List<Cue>) {}

        override fun onCues(cueGroup: CueGroup) {}

        override fun onMetadata(metadata: Metadata) {}

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

        override fun onVolumeChanged(volume: Float) {}

        override fun onVideoSizeChanged(videoSize: VideoSize) {}

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

        override fun onEvents(player: Player, events: Player.Events) {}

        override fun onAudioSessionIdChanged(audioSessionId: Int) {}

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {}

        // This deprecated combined callback also carries the playback state but is left empty.
        // READY is therefore handled only through onPlaybackStateChanged, and one state change
        // never invokes onReady twice.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}


    }

}
