// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultHttpDataSource (an AAR):
// its factory type only; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {
    private DefaultHttpDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
    }
}
