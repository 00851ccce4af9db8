// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Player (an AAR): the members the VAST
// player, io.adn's video player and the ad-quality SDK's mute guard call, with the 2.x listeners whose
// methods all have empty defaults.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import java.util.List;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int MEDIA_ITEM_TRANSITION_REASON_REPEAT = 0;

    interface EventListener {
        default void onPlaybackStateChanged(int state) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    /** The 2.x listener of ExoPlayer's newer players, with the events io.adn's player follows. */
    interface Listener extends EventListener {
        default void onRenderedFirstFrame() {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onPlayerErrorChanged(PlaybackException error) {
        }

        default void onTimelineChanged(Timeline timeline, int reason) {
        }

        default void onTracksChanged(Tracks tracks) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }

        default void onAvailableCommandsChanged(Commands availableCommands) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onSurfaceSizeChanged(int width, int height) {
        }

        default void onCues(List<Cue> cues) {
        }

        default void onCues(CueGroup cueGroup) {
        }

        default void onMetadata(Metadata metadata) {
        }

        default void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        default void onVolumeChanged(float volume) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        }

        default void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        }

        default void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        default void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        default void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        }

        default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        }

        default void onEvents(Player player, Events events) {
        }

        default void onAudioSessionIdChanged(int audioSessionId) {
        }

        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }
    }

    /** Types the listener events name; no member is called. */
    final class Commands {
    }

    /**
     * Events and PositionInfo are empty here, where ExoPlayer's Events answers contains for each
     * event that occurred and PositionInfo carries the item index and positions.
     */
    final class Events {
    }

    final class PositionInfo {
    }

    /**
     * Only these methods are declared on Player here, unlike ExoPlayer's Player interface, which
     * also declares seekTo, getPlaybackState, setPlayWhenReady and the repeat-mode accessors; in
     * this stub those exist only on ExoPlayerImpl, so a caller holding a Player cannot reach them.
     */
    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    boolean isPlaying();

    float getVolume();

    void setVolume(float volume);

    void setMediaSource(MediaSource mediaSource);

    void prepare();

    void play();

    void pause();

    void release();

    long getDuration();

    long getCurrentPosition();
}
