// Stand-in for media3's androidx.media3.common.Player (an AAR): the members the ad-quality SDK's volume
// guard calls, with the listener whose methods all have empty defaults.
package androidx.media3.common;

import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import java.util.List;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onRenderedFirstFrame() {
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
     * Empty here, whereas media3's Events holds the set of event flags reported by one onEvents
     * call, read through contains and containsAny.
     */
    final class Events {
    }

    /**
     * Empty here, whereas media3's PositionInfo carries the media item index and the playback and
     * content positions in milliseconds on each side of a discontinuity.
     */
    final class PositionInfo {
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    boolean isPlaying();

    long getDuration();

    float getVolume();

    void setVolume(float volume);
}
