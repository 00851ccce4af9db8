package com.moloco.sdk.internal.error

/**
 * Metadata for error event payload.
 * @param mtid The mtid of the error event. Can be null.
 */
data class ErrorMetadata(
    val mtid: String?
)
