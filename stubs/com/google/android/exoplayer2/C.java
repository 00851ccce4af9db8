// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.C (an AAR): the constants io.adn reads.
package com.google.android.exoplayer2;

public final class C {
    public static final int LENGTH_UNSET = -1;

    private C() {
    }
}
