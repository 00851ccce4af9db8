// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSpec (an AAR): the part of a
// resource to read, by its URI, position and length.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.util.Map;

public final class DataSpec {
    public static final int HTTP_METHOD_GET = 1;

    public final Uri uri;
    public final long uriPositionOffset;
    public final int httpMethod;
    public final byte[] httpBody;
    public final Map<String, String> httpRequestHeaders;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    /**
     * Stores the arguments without any check, where ExoPlayer rejects a negative position, or a
     * length that is neither positive nor C.LENGTH_UNSET.
     */
    public DataSpec(Uri uri, long uriPositionOffset, int httpMethod, byte[] httpBody,
            Map<String, String> httpRequestHeaders, long position, long length, String key, int flags) {
        this.uri = uri;
        this.uriPositionOffset = uriPositionOffset;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.httpRequestHeaders = httpRequestHeaders;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }
}
