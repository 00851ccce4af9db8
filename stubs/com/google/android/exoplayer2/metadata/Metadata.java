// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.metadata.Metadata (an AAR): a type the listener events name; no member is called.
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
