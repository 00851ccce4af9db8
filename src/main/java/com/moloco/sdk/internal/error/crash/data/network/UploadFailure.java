package com.moloco.sdk.internal.error.crash.data.network;

/**
 * Indicates that the upload failed.
 */
public final class UploadFailure implements UploadState {
    /**
     * Stateless, so callers can share this single instance instead of allocating.
     */
    public static final UploadFailure INSTANCE = new UploadFailure();
}
