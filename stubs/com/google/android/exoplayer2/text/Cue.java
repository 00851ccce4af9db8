// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.text.Cue (an AAR): a type the listener events name; no member is called.
package com.google.android.exoplayer2.text;

public final class Cue {
}
