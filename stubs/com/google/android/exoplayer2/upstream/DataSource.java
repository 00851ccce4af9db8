// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource (an AAR): a type only.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
