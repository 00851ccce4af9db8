// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Player (an AAR): the members the VAST
// player calls, with the 2.x listener whose methods all have empty defaults.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlaybackStateChanged(int state) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlayerError(ExoPlaybackException error) {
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
