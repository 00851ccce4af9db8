// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.cache.SimpleCache (an AAR): a cache
// in a directory, with its content index and each resource's metadata. CacheWriter writes the parts of a
// resource it caches into a file of the directory; the stand-in player writes nothing into it.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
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

    /** Writes a part of the resource [key] from [position]; its cached length grows while the parts join up. */
    synchronized void write(String key, long position, byte[] bytes, int offset, int length) throws IOException {
        cacheDir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(cacheDir, Integer.toHexString(key.hashCode())), "rw")) {
            file.seek(position);
            file.write(bytes, offset, length);
        }
        CachedContent content = contentIndex.contents.computeIfAbsent(key, k -> new CachedContent());
        if (position <= content.cachedLength) {
            content.cachedLength = Math.max(content.cachedLength, position + length);
        }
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
