// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.audio.AudioAttributes (an AAR): a type the listener events name; no member is called.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
}
