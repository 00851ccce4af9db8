// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (an AAR). It decodes and
// fetches nothing: it plays a silent placeholder clip of PLACEHOLDER_DURATION_MS. prepare() turns
// READY on the main looper; play() starts the clock (position 0 when listeners hear it), pause()
// stops it, and the clip turns ENDED when the position reaches the duration.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    public static final long PLACEHOLDER_DURATION_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable end = this::end;
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playing;
    private long positionMs;
    private long playingSince;

    private SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public void prepare() {
        if (mediaSource == null) {
            return;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (state == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public void play() {
        if (playing || state != STATE_READY) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onIsPlayingChanged(true);
        }
        handler.postDelayed(end, PLACEHOLDER_DURATION_MS - positionMs);
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(end);
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onIsPlayingChanged(false);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(end);
        playing = false;
        listeners.clear();
        state = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return PLACEHOLDER_DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        long position = playing ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
        return Math.min(position, PLACEHOLDER_DURATION_MS);
    }

    private void end() {
        positionMs = PLACEHOLDER_DURATION_MS;
        playing = false;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onIsPlayingChanged(false);
        }
        setState(STATE_ENDED);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged(newState);
        }
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setLoadControl(LoadControl loadControl) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
