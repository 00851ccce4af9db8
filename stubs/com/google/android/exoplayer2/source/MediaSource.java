// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (an AAR): the media
// item a player was given.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
