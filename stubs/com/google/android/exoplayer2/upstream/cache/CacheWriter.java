// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.cache.CacheWriter (an AAR): caches one
// part of a resource: reads its bytes from the resource's URL (an HTTP range request) and keeps them in the
// data source's cache.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CacheWriter {
    private final CacheDataSource dataSource;
    private final DataSpec dataSpec;

    public CacheWriter(CacheDataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    /** Reads the part and writes it into the cache; an HTTP error or a part past the resource's end fails. */
    public void cache() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        long end = dataSpec.position + dataSpec.length - 1;
        connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + end);
        try {
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                throw new IOException("Response code: " + code);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(bytes);
            }
            // A server that ignores the range sends the whole resource: keep the part asked for.
            byte[] body = bytes.toByteArray();
            int offset = code == 200 ? (int) Math.min(dataSpec.position, body.length) : 0;
            int length = (int) Math.min(dataSpec.length, body.length - offset);
            if (length <= 0) {
                throw new IOException("Nothing to cache from position " + dataSpec.position);
            }
            String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
            ((SimpleCache) dataSource.cache).write(key, dataSpec.position, body, offset, length);
        } finally {
            connection.disconnect();
        }
    }
}
