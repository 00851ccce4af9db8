package com.moloco.sdk.internal.error.crash.data.network;

/**
 * Indicates that nothing has been uploaded.
 */
public final class UploadNone implements UploadState {}
