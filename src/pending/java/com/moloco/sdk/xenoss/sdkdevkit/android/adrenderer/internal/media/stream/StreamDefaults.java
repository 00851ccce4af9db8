/*
 * Shared constant for a byte range built from two zero offsets.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

public abstract class StreamDefaults {
    public static final ByteRange EMPTY_RANGE = new ByteRange(0L, 0L);
}
