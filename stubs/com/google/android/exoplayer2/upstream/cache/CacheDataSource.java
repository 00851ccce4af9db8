// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.cache.CacheDataSource (an AAR): its
// factory, which keeps the cache and the data source factories it is given, and the data source it makes
// (its cache), which CacheWriter writes into; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource {
    public static final int FLAG_BLOCK_ON_CACHE = 1;

    final Cache cache;

    private CacheDataSource(Cache cache) {
        this.cache = cache;
    }

    public static final class Factory implements DataSource.Factory {
        private Cache cache;
        private DataSource.Factory cacheReadDataSourceFactory;
        private DataSource.Factory upstreamDataSourceFactory;
        private int flags;

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setCacheReadDataSourceFactory(DataSource.Factory factory) {
            cacheReadDataSourceFactory = factory;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory factory) {
            upstreamDataSourceFactory = factory;
            return this;
        }

        public Factory setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public CacheDataSource createDataSource() {
            return new CacheDataSource(cache);
        }
    }
}
