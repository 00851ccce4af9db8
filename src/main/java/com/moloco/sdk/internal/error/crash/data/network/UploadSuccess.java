package com.moloco.sdk.internal.error.crash.data.network;

/**
 * Indicates that the upload was successful.
 */
public final class UploadSuccess implements UploadState {
    /**
     * The class holds no state, so this one shared instance is enough.
     */
    public static final UploadSuccess INSTANCE = new UploadSuccess();
}
