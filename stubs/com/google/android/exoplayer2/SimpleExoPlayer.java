// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (an AAR): the player of the
// stand-in ExoPlayerImpl (a silent placeholder clip; it decodes and fetches nothing), built with its
// builder.
package com.google.android.exoplayer2;

import android.content.Context;

public class SimpleExoPlayer extends ExoPlayerImpl {
    private SimpleExoPlayer() {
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
