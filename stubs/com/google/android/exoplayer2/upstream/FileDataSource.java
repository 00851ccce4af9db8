// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.FileDataSource (an AAR): its factory
// type only; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

public final class FileDataSource {
    private FileDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
    }
}
