// Stand-in for media3's androidx.media3.exoplayer.ExoPlayerImpl (an AAR): the members the ad-quality
// SDK's volume guard calls. It decodes and plays nothing: it holds its listeners (told of each volume
// change), its volume (0 to 1), and the looper it was made on, the only one that may use it.
package androidx.media3.exoplayer;

import android.os.Looper;
import androidx.media3.common.Player;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayerImpl implements ExoPlayer {
    public final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();

    private final Looper applicationLooper =
            Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    private float volume = 1f;

    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getDuration() {
        return -9223372036854775807L;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        verifyApplicationThread();
        float clamped = Math.max(0f, Math.min(1f, volume));
        if (clamped == this.volume) {
            return;
        }
        this.volume = clamped;
        for (Player.Listener listener : listeners) {
            listener.onVolumeChanged(clamped);
        }
    }
}
