package com.moloco.sdk.internal.error.crash.data.network;

/**
 * State of a crash report upload.
 */
public sealed interface UploadState permits UploadDelayed, UploadFailure, UploadNone, UploadSuccess {}
