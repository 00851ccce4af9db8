package com.moloco.sdk.internal.error.crash.data.network;

/**
 * Indicates that the upload is postponed, with an optional retry delay.
 */
public final class UploadDelayed implements UploadState {
    /**
     * Boxed so it can be null when no retry delay is given.
     */
    public final Long retryDelay;

    public UploadDelayed(Long retryDelay) {
        this.retryDelay = retryDelay;
    }
}
