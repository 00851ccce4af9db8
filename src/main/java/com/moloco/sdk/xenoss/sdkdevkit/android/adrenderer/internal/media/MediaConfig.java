/*
 * Immutable value holding media download settings: a chunk size, a streaming switch and a minimum
 * streaming playable duration in seconds for the timeout case. equals compares the three fields.
 * hashCode and toString also fold in a fixed disk clean-up limit that is not a field, so configs
 * with equal fields still always agree on hash.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class MediaConfig {
    public final int chunkSize;
    public final boolean streamingEnabled;
    public final double minStreamingPlayableDurationOnTimeoutSecs;

    public MediaConfig(int chunkSize, boolean streamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs) {
        this.chunkSize = chunkSize;
        this.streamingEnabled = streamingEnabled;
        this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
    }

    public final int hashCode() {
        // The hash is a 31-multiplier chain, ((chunk*31 + streaming)*31 + duration)*31, with the
        // constant added last; int overflow wraps silently, which does not matter for hashing.
        int result = ((Integer.hashCode(this.chunkSize) * 31 + Boolean.hashCode(this.streamingEnabled)) * 31
                + Double.hashCode(this.minStreamingPlayableDurationOnTimeoutSecs)) * 31;
        // The disk clean-up limit is fixed at 209715200 bytes.
        return Integer.hashCode(209715200) + result;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MediaConfig) {
                MediaConfig config = (MediaConfig) other;
                // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
                if (this.chunkSize == config.chunkSize && this.streamingEnabled == config.streamingEnabled && Double.compare(this.minStreamingPlayableDurationOnTimeoutSecs, config.minStreamingPlayableDurationOnTimeoutSecs) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final String toString() {
        return "MediaConfig(chunkSize=" + this.chunkSize + ", isStreamingEnabled=" + this.streamingEnabled + ", minStreamingPlayableDurationOnTimeoutSecs=" + this.minStreamingPlayableDurationOnTimeoutSecs + ", mediaCacheDiskCleanUpLimit=209715200)";
    }
}
