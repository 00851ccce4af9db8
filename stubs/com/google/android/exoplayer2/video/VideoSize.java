// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.video.VideoSize (an AAR): a type the listener events name; no member is called.
package com.google.android.exoplayer2.video;

public final class VideoSize {
}
