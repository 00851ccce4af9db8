package io.adn.sdk.internal.data.repository.player

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** The video player's network source: plain HTTP, what the cache reads through. Written from its caller. */
internal fun provideHttpDataSourceFactory(): DataSource.Factory = DefaultHttpDataSource.Factory()
