// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (an AAR).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
