/*
 * Value object holding available and total byte counts. Its text form, equality and hash are all
 * derived from both fields.
 */
package com.moloco.sdk.internal.utils;

import androidx.compose.animation.core.AnimationState$$ExternalSyntheticOutline0;

/**
 * Data class to hold storage information.
 *
 * availableBytes: The number of available bytes.
 * totalBytes: The total number of bytes.
 */
public final class StorageInfo {
    public final long availableBytes;
    public final long totalBytes;

    public StorageInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final String toString() {
        // Builds text starting "StorageInfo(availableBytes=N, totalBytes=" and passes totalBytes
        // and a closing parenthesis to the helper to finish it.
        return AnimationState$$ExternalSyntheticOutline0.m(new StringBuilder("StorageInfo(availableBytes=").append(availableBytes)
                .append(", totalBytes="), totalBytes, ')');
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check also rejects null and other types.
        if (!(o instanceof StorageInfo)) {
            return false;
        }
        StorageInfo other = (StorageInfo) o;
        long availableBytes = other.availableBytes;
        if (this.availableBytes != availableBytes) {
            return false;
        }
        // Two instances are equal only when both counts match.
        return totalBytes == other.totalBytes;
    }

    @Override
    public final int hashCode() {
        // Computes 31*hash(available)+hash(total). For small non-negative values Long.hashCode
        // returns the value, so available=2 and total=5 give 62+5=67. Equal instances therefore
        // always hash equally.
        int availableHash = Long.hashCode(availableBytes) * 31;
        return Long.hashCode(totalBytes) + availableHash;
    }
}
