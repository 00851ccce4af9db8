// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.cache.Cache (an AAR): the content
// metadata read of a cached resource.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
    ContentMetadata getContentMetadata(String key);
}
