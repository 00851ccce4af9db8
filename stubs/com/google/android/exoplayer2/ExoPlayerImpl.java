// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerImpl (an AAR). It decodes and
// fetches nothing: it plays a silent placeholder clip of PLACEHOLDER_DURATION_MS, the media item's
// file checked when it is a local path (a missing file is a playback error). prepare() turns READY on
// the main looper; while READY with playWhenReady it plays (the first frame reported once), and the
// clip turns ENDED at its end, or starts again (a repeat transition) in repeat mode ONE.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayerImpl implements ExoPlayer {
    public static final long PLACEHOLDER_DURATION_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable end = this::end;
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;
    private boolean playing;
    private boolean firstFrameRendered;
    private float volume = 1f;
    private long positionMs;
    private long playingSince;

    ExoPlayerImpl() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public void prepare() {
        if (mediaSource == null || state != STATE_IDLE) {
            return;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (state != STATE_BUFFERING) {
                return;
            }
            String uri = mediaSource.getMediaItem().uri;
            if (!uri.contains("://") && !new File(uri).isFile()) {
                PlaybackException error = new PlaybackException(
                        "Source error: " + uri, null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
                setState(STATE_IDLE);
                for (EventListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof Listener) {
                        ((Listener) listener).onPlayerError(error);
                    }
                }
                return;
            }
            setState(STATE_READY);
            updatePlaying();
        });
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * Sends no onPlayWhenReadyChanged, unlike ExoPlayer, so listeners here learn of a change only
     * through onIsPlayingChanged, and only when playing flips.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updatePlaying();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Sends no onRepeatModeChanged, unlike ExoPlayer, which tells its listeners of the new mode.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Only moves the position, unlike ExoPlayer: it sends no onPositionDiscontinuity, and once
     * ENDED the state stays ENDED, where ExoPlayer goes back through buffering to ready after a
     * seek.
     */
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, PLACEHOLDER_DURATION_MS));
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, PLACEHOLDER_DURATION_MS - this.positionMs);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(end);
        playing = false;
        listeners.clear();
        state = STATE_IDLE;
    }

    /**
     * Gives the placeholder length even before prepare, where ExoPlayer gives C.TIME_UNSET while
     * it has no timeline.
     */
    @Override
    public long getDuration() {
        return PLACEHOLDER_DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        long position = playing ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
        return Math.min(position, PLACEHOLDER_DURATION_MS);
    }

    private void updatePlaying() {
        boolean shouldPlay = playWhenReady && state == STATE_READY;
        if (shouldPlay == playing) {
            return;
        }
        if (shouldPlay) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, PLACEHOLDER_DURATION_MS - positionMs);
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                for (EventListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof Listener) {
                        ((Listener) listener).onRenderedFirstFrame();
                    }
                }
            }
        } else {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(end);
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onIsPlayingChanged(playing);
        }
    }

    /**
     * In repeat mode ONE this sends only onMediaItemTransition, where ExoPlayer also reports a
     * position discontinuity for the automatic transition.
     */
    private void end() {
        if (repeatMode == REPEAT_MODE_ONE) {
            positionMs = 0;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, PLACEHOLDER_DURATION_MS);
            for (EventListener listener : new ArrayList<>(listeners)) {
                if (listener instanceof Listener) {
                    ((Listener) listener).onMediaItemTransition(mediaSource.getMediaItem(), MEDIA_ITEM_TRANSITION_REASON_REPEAT);
                }
            }
            return;
        }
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
}
