// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.cache.ContentMetadata (an AAR): a
// cached resource's metadata values by name.
package com.google.android.exoplayer2.upstream.cache;

import java.util.HashMap;
import java.util.Map;

public final class ContentMetadata {
    private final Map<String, byte[]> values = new HashMap<>();

    public byte[] get(String name, byte[] defaultValue) {
        byte[] value = values.get(name);
        return value != null ? value : defaultValue;
    }
}
