// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayer (an AAR): its builder, which
// gives the stand-in ExoPlayerImpl.
package com.google.android.exoplayer2;

import android.content.Context;

public interface ExoPlayer extends Player {
    final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayerImpl();
        }
    }
}
