// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.LoadControl (an AAR): a type only.
package com.google.android.exoplayer2;

public interface LoadControl {
}
