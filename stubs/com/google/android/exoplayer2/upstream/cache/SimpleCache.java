// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.cache.SimpleCache (an AAR): a cache
// in a directory, with its content index and each resource's metadata. The stand-in player writes
// nothing into it, so it holds no content.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SimpleCache implements Cache {
    public final CachedContentIndex contentIndex = new CachedContentIndex();
    private final File cacheDir;
    private final Map<String, ContentMetadata> metadata = new HashMap<>();

    public SimpleCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public synchronized ContentMetadata getContentMetadata(String key) {
        ContentMetadata value = metadata.get(key);
        if (value == null) {
            value = new ContentMetadata();
            metadata.put(key, value);
        }
        return value;
    }

    /** The cached resources by key. */
    public static final class CachedContentIndex {
        private final Map<String, CachedContent> contents = new HashMap<>();

        public CachedContent get(String key) {
            return contents.get(key);
        }
    }

    /** One cached resource: the bytes cached from a position on. */
    public static final class CachedContent {
        private long cachedLength;

        public long getCachedBytesLength(long position, long length) {
            return Math.min(Math.max(cachedLength - position, 0), length);
        }
    }
}
