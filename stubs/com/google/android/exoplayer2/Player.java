// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Player (an AAR): the members the VAST
// player and io.adn's video player call, with the 2.x listeners whose methods all have empty defaults.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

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
    }

    void addListener(EventListener listener);

    void setMediaSource(MediaSource mediaSource);

    void prepare();

    void play();

    void pause();

    void release();

    long getDuration();

    long getCurrentPosition();
}
